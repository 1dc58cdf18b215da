/*
 * Holds a response's code, message and status strings alongside whatever Response supplies, and
 * returns each one through a read-only getter.
 */
package com.sellerel.model.postByModel;

import com.sellerel.model.Response;

public class BaseModelPostBy extends Response {



    private String code;
    private String message;
    private String status;


    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
