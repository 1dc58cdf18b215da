/*
 * Holds the Course section of the curriculum response: a numeric id, a display title, and
 * is_selfpaced kept as an int rather than a boolean, so callers compare it with a number; missing
 * keys give 0.
 */
package com.sellerel.model.postByModel.fullCirriculumModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CirriculumCourse implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("display_title")
    private String display_title;

    @SerializedName("is_selfpaced")
    private int is_selfpaced;


    public String getDisplayTitle() {
        return display_title;
    }

    public int getId() {
        return id;
    }

    public int getIsSelfpaced() {
        return is_selfpaced;
    }
}
