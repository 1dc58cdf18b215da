/*
 * Summarises a finished quiz: total marks, question count, correct and answered counts, positive
 * and negative marks, and a boolean flag.
 */
package com.sellerel.model.quiz;

public class QuizResult {

    private boolean fblink;
    private int total_marks;
    private int totalquestion;
    private int correctanswer;
    private int totalanswered;
    private Marks marks;
}
