/*
 * Gson-mapped reply carrying a message, a boolean data flag, a status and a numeric code, and only
 * message and code have getters. The @Expose marks take effect only when Gson is built to require
 * them.
 */
package com.sellerel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SolutionViewModel extends Response {
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("data")
    private Boolean data;
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("code")
    private Integer code;

    public String getMessage() {

        return message;
    }

    public Integer getCode() {
        return code;
    }
}
