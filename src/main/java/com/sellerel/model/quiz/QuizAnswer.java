/*
 * Describes one answer to a quiz question: the module, course, question and answer ids it links,
 * its review and selection flags, and the time spent.
 */
package com.sellerel.model.quiz;

public class QuizAnswer {

    private long module_id;
    private long course_id;
    private long question_id;
    private long answer_id;
    private boolean reviewed;
    private long time_spent;
    private String id;
    private long quiz_time_id;
    private String title;
    private String is_correct;
    private boolean is_selected;
}
