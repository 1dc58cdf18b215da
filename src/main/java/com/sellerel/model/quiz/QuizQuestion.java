/*
 * Describes one quiz question: title, description, solution, category, its weightage and negative
 * weightage, ordering and numbering, and the user's attempt and review state, mostly as ints.
 */
package com.sellerel.model.quiz;

public class QuizQuestion {

    private String title;
    private String description;
    private long id;
    private String solution;
    private int status;
    private int course_id;
    private int negative_weightage;
    private int questions_type;
    private int category_id;
    private String name;
    private int reviewed;
    private int summary_id;
    private int order;
    private int weightage;
    private int user_attempted;
    private int question_no;
}
