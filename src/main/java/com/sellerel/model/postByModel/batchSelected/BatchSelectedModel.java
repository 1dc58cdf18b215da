/*
 * Wraps a response that carries a message and a list of BatchSelectedData entries; each entry
 * groups its batches under one course id.
 */
package com.sellerel.model.postByModel.batchSelected;

import com.sellerel.model.Response;

import java.util.List;

public class BatchSelectedModel extends Response {

    private String code;
    private String status;
    private String message;
    private List<BatchSelectedData> data;


    public List<BatchSelectedData> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }


}
