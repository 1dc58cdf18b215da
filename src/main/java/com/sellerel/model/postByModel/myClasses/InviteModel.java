/*
 * Response subclass whose data field holds an InviteDataModel; only data and message have getters
 * here.
 */
package com.sellerel.model.postByModel.myClasses;

import com.sellerel.model.Response;

public class InviteModel extends Response {

    private String status;

    private String message;

    private String code;

    private InviteDataModel data;

    public InviteDataModel getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
