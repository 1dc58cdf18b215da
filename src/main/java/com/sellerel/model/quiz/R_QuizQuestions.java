/*
 * Groups a module's descriptive record with its list of question entries. Each entry bundles the
 * assessment link carrying the weights, the answer options and the question body.
 */
package com.sellerel.model.quiz;

import java.util.ArrayList;

public class R_QuizQuestions {

    private R_Modules Modules;
    private ArrayList<Options_QuizQuestions> QuizQuestions;

    /**
     * Non-static inner class, so each instance holds a reference to an enclosing R_QuizQuestions.
     */
    public class Options_QuizQuestions{
        private R_AssesmentQuestions AssesmentQuestions;
        private ArrayList<R_Options> Options;
        private QuizQuestion Question;
    }

    public class R_Modules {
        private long id;
        private String title;
        private String description;
        private long module_type_id;
        private long unit_id;
        private int length;
        private int re_attempt;
    }
}
