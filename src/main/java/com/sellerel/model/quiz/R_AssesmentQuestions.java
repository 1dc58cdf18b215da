/*
 * Links a question to a module with its weightage, negative weightage, order within the quiz and
 * summary id.
 */
package com.sellerel.model.quiz;

public class R_AssesmentQuestions {

    private long module_id;
    private long question_id;
    private int weightage;
    private int negative_weightage;
    private long id;
    private int quiz_questions_order;
    private int summary_id;
}
