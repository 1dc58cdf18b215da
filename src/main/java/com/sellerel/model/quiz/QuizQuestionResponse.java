/*
 * Response carrying a numeric code, a message, a string status and the quiz-question payload.
 */
package com.sellerel.model.quiz;

import com.sellerel.model.Response;

public class QuizQuestionResponse extends Response {

    private int code;
    private String message;
    private String status;
    private QuizQuestionData data;
}
