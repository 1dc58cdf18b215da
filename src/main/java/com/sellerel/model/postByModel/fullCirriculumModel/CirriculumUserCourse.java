/*
 * Holds the UserCourse section: batch_id and upcoming_count as ints that default to 0, while
 * percentage stays a String as received, so callers must parse it before doing arithmetic.
 */
package com.sellerel.model.postByModel.fullCirriculumModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CirriculumUserCourse implements Serializable {

    @SerializedName("percentage")
    private String percentage;

    @SerializedName("batch_id")
    private int batch_id;

    @SerializedName("upcoming_count")
    private int upcoming_count;

    public int getBatchId() {
        return batch_id;
    }

    public String getPercentage() {
        return percentage;
    }

    public int getUpcomingCount() {
        return upcoming_count;
    }
}
