/*
 * One answer option of a question, with its id, title, creation text and a user_selected int.
 */
package com.sellerel.model.quiz;

public class R_Options {

    private long question_id;
    private long id;
    private String title;
    private String created;
    private int user_selected;
}
