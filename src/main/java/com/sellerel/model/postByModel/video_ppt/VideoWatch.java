/*
 * Response holding a list of SecondsDetails entries and a float code.
 */
package com.sellerel.model.postByModel.video_ppt;

import com.sellerel.model.Response;

import java.util.ArrayList;

public class VideoWatch extends Response {

    /**
     * Starts as an empty list, so getData returns a list until something replaces it.
     */
    ArrayList<SecondsDetails> data = new ArrayList<SecondsDetails>();
    private String status;

    private float code;

    private String message;

    public float getCode() {
        return code;
    }

    public ArrayList<SecondsDetails> getData() {
        return data;
    }
}
