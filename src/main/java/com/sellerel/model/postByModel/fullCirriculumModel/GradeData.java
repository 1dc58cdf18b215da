/*
 * Holds grade text: the grade and msg strings, plus the msgUp and msgDown texts.
 */
package com.sellerel.model.postByModel.fullCirriculumModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GradeData implements Serializable {

    @SerializedName("msgUp")
    private String msgUp;

    @SerializedName("msg")
    private String msg;

    @SerializedName("grade")
    private String grade;

    @SerializedName("msgDown")
    private String msgDown;

    public String getGrade() {
        return grade;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns an empty string instead of null when msgDown is missing, as getMsgUp does for msgUp,
     * so callers can display it directly; getGrade and getMsg do not do this and may return null.
     */
    public String getMsgDown() {
        return msgDown != null ? msgDown : "";
    }

    public String getMsgUp() {
        return msgUp != null ? msgUp : "";
    }
}
