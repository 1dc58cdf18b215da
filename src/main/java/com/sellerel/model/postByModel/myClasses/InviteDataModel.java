/*
 * Carries one message string read from the JSON key "msg".
 */
package com.sellerel.model.postByModel.myClasses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InviteDataModel implements Serializable {

    @SerializedName("msg")
    private String msg;

    public String getMsg() {
        return msg;
    }
}
