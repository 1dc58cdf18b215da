package com.sellerel.model.postByModel.batchSelected;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson-mapped entry that links a numeric course_id to the list of Batches offered for it; the list
 * stays null when the JSON has no batches key.
 */
public class BatchSelectedData implements Serializable {

    @SerializedName("course_id")
    private int course_id;

    @SerializedName("batches")
    private List<Batches> batches;


    public List<Batches> getBatches() {
        return batches;
    }

    public int getCourseId() {
        return course_id;
    }
}
