/*
 * Carries a query-submission reply: a string status, a numeric code and a message, with getters
 * only for code and message, and marked Serializable.
 */
package com.sellerel.model.quiz;

import com.sellerel.model.Response;

import java.io.Serializable;

public class RaiseQueryModule extends Response implements Serializable {
    private String status;
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
