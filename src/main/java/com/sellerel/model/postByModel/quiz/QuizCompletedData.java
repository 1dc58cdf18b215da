/*
 * Response subclass whose data field carries a PreviousData record of attempt stats; only data has
 * a getter.
 */
package com.sellerel.model.postByModel.quiz;

import com.sellerel.model.Response;

import java.io.Serializable;

public class QuizCompletedData extends Response implements Serializable {

    private String status;

    private String message;

    private int code;

    private PreviousData data;

    public PreviousData getData() {
        return data;
    }
}
