/*
 * Models the full reply for one quiz attempt as read by Gson: the outer status, code and message,
 * then a nested Data object holding the attempt timing and the question set. The question set
 * pairs a module description with a list of entries, each holding scoring weights, answer options
 * and the question body. Every nested class is a non-static inner class and is Serializable, as is
 * the outer class, since each inner instance keeps a reference to its enclosing one. After
 * reading, only an option's selection and a question's review flag can change, through their
 * setters.
 */
package com.sellerel.model.quiz;

import com.sellerel.model.Response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TestNewClass extends Response implements Serializable {

    private String status;
    private int code;
    private String message;
    /**
     * Refers to the nested Data class below, not com.sellerel.model.Data.
     */
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public class Data implements Serializable{
        /**
         * With no annotation, Gson matches this field by its exact name, so the JSON key must be
         * "QuizTiming"; renaming any unannotated field here changes the key it reads.
         */
        private R_QuizTiming QuizTiming;
        /**
         * Gson fills this field from either the key "Questions" or the key "questions", and writes
         * it back as "Questions".
         */
        @SerializedName(value = "Questions", alternate = "questions")
        public R_Questions Questions;

        public R_Questions getQuestions() {
            return Questions;
        }

        public R_QuizTiming getQuizTiming() {
            return QuizTiming;
        }

        /**
         * The question set for the attempt: its module and the list of question entries.
         * getQuizQuestions hands out the list itself, so any change to it is seen by every holder
         * of this object.
         */
        public class R_Questions implements Serializable {
            private R_Modules Modules;
            private ArrayList<R_QuizQuestions> QuizQuestions;

            public R_Modules getModules() {
                return Modules;
            }

            public ArrayList<R_QuizQuestions> getQuizQuestions() {
                return QuizQuestions;
            }

            /**
             * One question entry as the reply delivers it. Inside TestNewClass this name, along
             * with R_Options and R_AssesmentQuestions, refers to these nested classes and not to
             * the top-level classes of the same names in this package.
             */
            public class R_QuizQuestions implements Serializable {
                private R_AssesmentQuestions AssesmentQuestions;
                private ArrayList<R_Options> Options;
                private R_Question Question;

                public R_AssesmentQuestions getAssesmentQuestions() {
                    return AssesmentQuestions;
                }

                public ArrayList<R_Options> getOptions() {
                    return Options;
                }

                public R_Question getQuestion() {
                    return Question;
                }

                /**
                 * Answer option. Unlike the top-level R_Options, it adds three string fields:
                 * text_to_show, class_to_add and icon_class. Only class_to_add of those three has
                 * a getter.
                 */
                public class R_Options implements Serializable {
                    private long question_id;
                    private long id;
                    private String title;
                    private String created;
                    private int user_selected;
                    private String text_to_show;
                    private String class_to_add;
                    private String icon_class;

                    public String getClassToAdd() {
                        return class_to_add;
                    }

                    public long getId() {
                        return id;
                    }

                    public String getTitle() {
                        return title;
                    }

                    public int getUserSelected() {
                        return user_selected;
                    }

                    /**
                     * Changes only this option. Nothing here clears the other options of the same
                     * entry, so keeping a single selection is up to the caller.
                     */
                    public void setUserSelected(int user_selected) {
                        this.user_selected = user_selected;
                    }
                }

                /**
                 * Question body. questions_type is a String here while the top-level QuizQuestion
                 * holds it as an int, so values from the two models are not interchangeable
                 * without conversion. It also adds user_answer_status.
                 */
                public class R_Question implements Serializable {
                    private String title;
                    private String description;
                    private long id;
                    private String solution;
                    private int status;
                    private int course_id;
                    private int negative_weightage;
                    private String questions_type;
                    private int category_id;
                    private int reviewed;
                    private String name;
                    private int summary_id;
                    private int order;
                    private int weightage;
                    private int user_attempted;
                    private int question_no;
                    private int user_answer_status;

                    public String getDescription() {
                        return description;
                    }

                    public long getId() {
                        return id;
                    }

                    public int getReviewed() {
                        return reviewed;
                    }

                    /**
                     * Overwrites the review flag in place with the given int, with no range check.
                     */
                    public void setReviewed(int reviewed) {
                        this.reviewed = reviewed;
                    }

                    public String getTitle() {
                        return title;
                    }

                    public int getUserAnswerStatus() {
                        return user_answer_status;
                    }

                    public int getUserAttempted() {
                        return user_attempted;
                    }
                }

                /**
                 * Scoring weights for the entry. The getters return the stored ints unchanged, and
                 * no totals or sign handling happen here.
                 */
                public class R_AssesmentQuestions implements Serializable {
                    private long module_id;
                    private long question_id;
                    private int weightage;
                    private int negative_weightage;
                    private long id;
                    private int quiz_questions_order;
                    private int summary_id;

                    public int getNegativeWeightage() {
                        return negative_weightage;
                    }

                    public int getWeightage() {
                        return weightage;
                    }
                }
            }

            /**
             * Module the questions belong to. Only its title has a getter; the other fields are
             * filled by Gson but not exposed.
             */
            public class R_Modules implements Serializable {
                private long id;

                public String getTitle() {
                    return title;
                }

                private String title;
                private String description;
                private long module_type_id;
                private long unit_id;
                private int length;
                private int re_attempt;

            }
        }

        /**
         * Timing for the attempt. getTimeLeft returns time_left exactly as received, with no unit
         * conversion or countdown here.
         */
        public class R_QuizTiming implements Serializable {
            private long time_left;
            private long quiz_time_id;

            public long getQuizTimeId() {
                return quiz_time_id;
            }

            public long getTimeLeft() {
                return time_left;
            }
        }
    }
}
