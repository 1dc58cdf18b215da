/*
 * Describes one child course entry inside CirriculumMasterCourseData: its title, batch status,
 * text to show, and progress values. show_progress_bar and percentage are ints that default to 0
 * when missing.
 */
package com.sellerel.model.postByModel.fullCirriculumModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChildUserCourseData implements Serializable {

    @SerializedName("show_progress_bar")
    private int show_progress_bar;

    @SerializedName("text_to_show")
    private String text_to_show;

    @SerializedName("percentage")
    private int percentage;

    @SerializedName("display_title")
    private String display_title;

    @SerializedName("batch_status")
    private String batch_status;


    public String getBatchStatus() {
        return batch_status;
    }

    public String getDisplayTitle() {
        return display_title;
    }

    public int getPercentage() {
        return percentage;
    }

    public int getShowProgressBar() {
        return show_progress_bar;
    }

    public String getTextToShow() {
        return text_to_show;
    }

    /**
     * Overwrites the title that was read from display_title, so later getDisplayTitle calls return
     * the caller's value instead of the server's.
     */
    public void setDisplayTitle(String course_title){
        this.display_title = course_title;
    }
}
