/*
 * Response subclass with a status, a message, an int code and a string data field, all private
 * with no accessors.
 */
package com.sellerel.model.postByModel.quiz;

import com.sellerel.model.Response;

import java.io.Serializable;

public class AnswerResponse extends Response implements Serializable {

    private String status;

    private String message;

    private int code;

    private String data;

}
