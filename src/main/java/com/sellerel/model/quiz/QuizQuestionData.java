/*
 * Data payload for a quiz's questions: a length, a timing record pairing a quiz-time id with the
 * time left, and the question set.
 */
package com.sellerel.model.quiz;

import com.sellerel.model.Data;

public class QuizQuestionData extends Data {

    private long length;
    private R_QuizTiming QuizTiming;
    private R_QuizQuestions questions;

    public class R_QuizTiming{
        private long quiz_time_id;
        private long time_left;
    }
}
