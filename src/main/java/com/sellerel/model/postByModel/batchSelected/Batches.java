package com.sellerel.model.postByModel.batchSelected;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Holds one batch entry from the batch selection response. Every mapped value is kept as a String,
 * exactly as the JSON sends it, so callers must parse numbers or dates themselves; the getters
 * return the stored text unchanged.
 */
public class Batches implements Serializable {

    @SerializedName("id")
    private String id;
    @SerializedName("batch_start")
    private String batch_start;
    /**
     * Kept as text here, while BatchSelectedData reads course_id as an int, so comparing the two
     * needs a conversion.
     */
    @SerializedName("course_id")
    private String course_id;
    @SerializedName("days_diff")
    private String days_diff;
    @SerializedName("display_text")
    private String display_text;
    @SerializedName("short_desc")
    private String short_desc;

    /**
     * Has no annotation, so Gson fills it only from a JSON key spelled isSelected; otherwise it
     * keeps false.
     */
    private boolean isSelected;


    public String getBatchStart() {
        return batch_start;
    }

    public String getCourseId() {
        return course_id;
    }

    public String getDaysDiff() {
        return days_diff;
    }

    public String getDisplayText() {
        return display_text;
    }

    public String getId() {
        return id;
    }

    public String getShortDesc() {
        return short_desc;
    }
}
