/*
 * Abstract base holding the code, message and status shared by these replies. status has no
 * getter.
 */
package com.sellerel.model.bookmark;

import com.sellerel.model.Response;

public abstract class BasicApiResponse extends Response {
    private int code;
    private String message,status;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
