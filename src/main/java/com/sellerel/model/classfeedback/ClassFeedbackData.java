/*
 * Extends Data with the list of feedback questions; the getter hands back that same list, so
 * changes made through it show here.
 */
package com.sellerel.model.classfeedback;

import com.sellerel.model.Data;

import java.util.ArrayList;

public class ClassFeedbackData extends Data {

    private ArrayList<ClassFeedbackQuestions> questions;

    public ArrayList<ClassFeedbackQuestions> getQuestions() {
        return questions;
    }
}
