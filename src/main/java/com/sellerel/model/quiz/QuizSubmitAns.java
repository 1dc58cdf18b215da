/*
 * Pairs a question id with the chosen answer id, both held as strings rather than numbers.
 */
package com.sellerel.model.quiz;

public class QuizSubmitAns {

    private String answerId;
    private String questionId;
}
