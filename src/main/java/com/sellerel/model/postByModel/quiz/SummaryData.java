/*
 * Holds a quiz summary payload. It has resume and start flags as ints, the remaining time, a
 * module id, a SummaryModules object, a nested Summary with per-question entries, and a
 * PreviousData record of an earlier attempt. Summary and SummaryQuizQuestions are inner classes,
 * not static ones, so each of their instances belongs to an enclosing SummaryData.
 */
package com.sellerel.model.postByModel.quiz;

import com.sellerel.model.quiz.SummaryModules;

import java.io.Serializable;
import java.util.List;

public class SummaryData implements Serializable {

    private int quizResume;

    private int quizFromStart;

    /**
     * A long, unlike the int flags above it.
     */
    private long timeRemaining;

    private String moduleId;

    private SummaryModules Modules;

    private Summary summary;

    private PreviousData previousData;

    public SummaryModules getModules() {
        return Modules;
    }

    public PreviousData getPreviousData() {
        return previousData;
    }

    public int getQuizFromStart() {
        return quizFromStart;
    }

    public int getQuizResume() {
        return quizResume;
    }

    public Summary getSummary() {
        return summary;
    }

    public long getTimeRemaining() {
        return timeRemaining;
    }

    /**
     * Module-level facts: the question count, title, a reattempt value, duration, the question
     * list, an attempted-questions text and a list of marking lines. Every field except re_attempt
     * has a getter.
     */
    public class Summary implements Serializable {

        private int no_of_questions;

        private String module_title;

        private int re_attempt;

        private int time_duration;

        private List<SummaryQuizQuestions> QuizQuestions;

        private String questionsAttemptedText;

        private List<String> MarkingBreakup;

        public List<String> getMarkingBreakup() {
            return MarkingBreakup;
        }

        public String getModuleTitle() {
            return module_title;
        }

        public int getNoOfQuestions() {
            return no_of_questions;
        }

        public String getQuestionsAttemptedText() {
            return questionsAttemptedText;
        }

        public List<SummaryQuizQuestions> getQuizQuestions() {
            return QuizQuestions;
        }

        public int getTimeDuration() {
            return time_duration;
        }

    }

    /**
     * Per-question record. The type, weightage and negative weightage are held here, but only the
     * question number, the reviewed flag and the attempted flag have getters.
     */
    public class SummaryQuizQuestions implements Serializable {
        private int question_no;

        private String questions_type;

        private int weightage;

        private int negative_weightage;

        private int user_attempted;

        private int reviewed;

        public int getQuestionNo() {
            return question_no;
        }

        public int getReviewed() {
            return reviewed;
        }

        public int getUserAttempted() {
            return user_attempted;
        }
    }

}
