/*
 * Holds only the master user course's display title, read from the display_title key; it is null
 * when the key is absent.
 */
package com.sellerel.model.postByModel.fullCirriculumModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MasterUserCourseData implements Serializable {

    @SerializedName("display_title")
    private String display_title;


    public String getDisplayTitle() {
        return display_title;
    }
}
