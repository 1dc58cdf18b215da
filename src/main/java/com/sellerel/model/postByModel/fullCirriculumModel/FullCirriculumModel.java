/*
 * Wraps the full curriculum response and returns its message and its FullCirriculumDataModel data
 * section through getters.
 */
package com.sellerel.model.postByModel.fullCirriculumModel;

import com.sellerel.model.Response;

public class FullCirriculumModel extends Response {

    private String code;
    private String status;
    private String message;
    private FullCirriculumDataModel data;


    public FullCirriculumDataModel getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }


}
