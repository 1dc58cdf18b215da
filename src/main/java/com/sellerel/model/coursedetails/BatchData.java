/*
 * Holds a list of batch details and a message; the batch list can be replaced through setBatches,
 * while msg has no accessor.
 */
package com.sellerel.model.coursedetails;

import java.util.ArrayList;

public class BatchData {

    private ArrayList<BatchDetails> batches;
    private String msg;

    public ArrayList<BatchDetails> getBatches() {
        return batches;
    }

    public void setBatches(ArrayList<BatchDetails> batches) {
        this.batches = batches;
    }
}
