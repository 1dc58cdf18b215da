/*
 * Holds static UI constants for a feedback and quiz screen: two sets of three question strings,
 * rating labels from 0 to 10, four tab drawable ids, a pair of visibility flags and four color
 * strings.
 */
package com.sellerel.constants;

import android.view.View;

import co.edureka.app.R;

/**
 * Members are read statically with no instance. final fixes only each array reference, so the
 * elements stay writable, and screenTitle is not final at all. tabVisibility maps index 0 to
 * View.GONE and index 1 to View.VISIBLE.
 */
public class QuizConfig {
    //Screen name
    public static String screenTitle = "Ticket Listing Screen";

    //Negative Feedback Questions
    public final static String[] negativeFeedbackQuestions = {
            "We are sorry to hear about your learning experience, What did you dislike about the course?",
            "What did you like about the course?",
            "What other course(s) would you like to learn with us?"
    };

    //Positive Feedback Questions
    public final static String[] positiveFeedbackQuestions = {
            "Glad to know you enjoyed the learning experience. What did you like about the course ?",
            "What did you dislike about the course ?",
            "What other course(s) would you like to learn with us?"
    };

    //Rating Options
    public final static String[] ratingOptions = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};

    //Tab icons
    public final static int[] tabIcons = {
            R.drawable.quiz_default_tab,
            R.drawable.quiz_skip_tab,
            R.drawable.quiz_attempted_tab,
            R.drawable.quiz_current_tab
    };

    //Tab visibility
    public final static int[] tabVisibility = {View.GONE, View.VISIBLE};

    //Tab colors
    public final static String[] tabColors = {
            "#3b5680",
            "#ffffff",
            "#ffffff",
            "#ffffff"
    };
}
