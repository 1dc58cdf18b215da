/*
 * Holds the stats of an earlier quiz attempt. These are the total question count, the correct,
 * incorrect, skipped and solution-viewed counts, marks scored and total marks, the time taken and
 * an int reattempt flag. Only some of the fields have getters.
 */
package com.sellerel.model.postByModel.quiz;

import java.io.Serializable;

public class PreviousData implements Serializable {

    private int total_questions;

    private String moduleId;

    private int correct;

    private int incorrect;

    private int skipped;

    private int solution_viewed;

    private int MarksScored;

    private int TotalMarks;

    /**
     * A long instead of an int, so it has a wider range than the counters above.
     */
    private long answered_time_taken;

    private int show_reattempt;

    public long getAnsweredTimeTaken() {
        return answered_time_taken;
    }

    public int getCorrect() {
        return correct;
    }

    public int getIncorrect() {
        return incorrect;
    }

    public int getMarksScored() {
        return MarksScored;
    }

    public int getShowReattempt() {
        return show_reattempt;
    }

    public int getSkipped() {
        return skipped;
    }

    public int getSolutionViewed() {
        return solution_viewed;
    }

    public int getTotalMarks() {
        return TotalMarks;
    }

}
