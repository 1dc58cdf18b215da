/*
 * Response subclass whose data field holds a SummaryData; only data has a getter.
 */
package com.sellerel.model.postByModel.quiz;

import com.sellerel.model.Response;

import java.io.Serializable;

public class QuizSummaryGson extends Response implements Serializable {

    private String status;

    private String message;

    private int code;

    private SummaryData data;

    public SummaryData getData() {
        return data;
    }
}
