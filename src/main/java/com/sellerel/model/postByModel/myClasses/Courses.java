/*
 * Holds one course entry as parsed by Gson. The @SerializedName fields carry server values such as
 * the title, progress percentage, join link, status and display flags. The fields without that
 * annotation are filled through setters: a linked free-class offer, a gradient index, a rating,
 * two groups of four option flags with free-text descriptions, a question array and a step
 * counter. Display text for the status comes from getFormattedStatus, which maps a few raw status
 * codes to labels.
 */
package com.sellerel.model.postByModel.myClasses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Courses implements Serializable {

    @SerializedName("nextclass")
    private String nextclass;

    @SerializedName("percentage")
    private int percentage;

    @SerializedName("course_title")
    private String course_title;

    @SerializedName("join_url")
    private String join_url;

    @SerializedName("course_id")
    private int course_id;

    @SerializedName("course_status")
    private String course_status;

    /**
     * Arrives as an int, and getIsActiveCourse turns it into a boolean.
     */
    @SerializedName("active_course")
    private int isActiveCourse;

    /**
     * Unlike the two strip and join-link flags below, this one is a boolean in the JSON; the other
     * two stay ints and their getters return the raw numbers.
     */
    @SerializedName("showreferralstrip")
    private boolean showreferralstrip;

    @SerializedName("showfeedbackstrip")
    private int showfeedbackstrip;

    @SerializedName("showjoinurl")
    private int showjoinurl;

    private FreeClassesModel freeClassesModel;

    private boolean isFreeCourse;

    /**
     * Starts as an empty string instead of null, so the description getters return "" until a
     * setter stores another value.
     */
    private String queopt1des = "";
    private String queopt2des = "";

    private int rateValue;

    private boolean queOpt1a, queOpt1b, queOpt1c, queOpt1d;

    private boolean queOpt2a, queOpt2b, queOpt2c, queOpt2d;

    /**
     * The getter returns this same array reference, so a caller that changes its elements changes
     * what this object holds.
     */
    private String[] question;

    private int step;

    private int gradientIndex;

    /**
     * Compares case-insensitively, so "SELFPACED" and "selfpaced" both give "Self-Paced". Any
     * other value, for example "ongoing", is returned unchanged. A null status throws
     * NullPointerException at the first equalsIgnoreCase call.
     */
    private String formatStatus(String status) {
        if (status.equalsIgnoreCase("batch_selection")) {
            return "Batch Selection Pending";
        } else if (status.equalsIgnoreCase("completed_selfpaced")) {
            return "Completed Self placed";
        } else if (status.equalsIgnoreCase("selfpaced")) {
            return "Self-Paced";
        }

        return status;
    }

    public boolean getQueOpt2c() {
        return queOpt2c;
    }

    public boolean getQueOpt2d() {
        return queOpt2d;
    }

    public boolean getShowreferralstrip() {
        return showreferralstrip;
    }

    public void setFreeClassesModel(FreeClassesModel freeClassesModel) {
        this.freeClassesModel = freeClassesModel;
    }

    public void setFreeCourse(boolean freeCourse) {
        isFreeCourse = freeCourse;
    }

    public void setGradientIndex(int gradientIndex) {
        this.gradientIndex = gradientIndex;
    }

    public void setQueOpt1a(boolean queOpt1a) {
        this.queOpt1a = queOpt1a;
    }

    public void setQueOpt1b(boolean queOpt1b) {
        this.queOpt1b = queOpt1b;
    }

    public void setQueOpt1c(boolean queOpt1c) {
        this.queOpt1c = queOpt1c;
    }

    public void setQueOpt1d(boolean queOpt1d) {
        this.queOpt1d = queOpt1d;
    }

    public void setQueOpt2a(boolean queOpt2a) {
        this.queOpt2a = queOpt2a;
    }

    public void setQueOpt2b(boolean queOpt2b) {
        this.queOpt2b = queOpt2b;
    }

    public void setQueOpt2c(boolean queOpt2c) {
        this.queOpt2c = queOpt2c;
    }

    public void setQueOpt2d(boolean queOpt2d) {
        this.queOpt2d = queOpt2d;
    }

    public void setQueopt1des(String queopt1des) {
        this.queopt1des = queopt1des;
    }

    public void setQueopt2des(String queopt2des) {
        this.queopt2des = queopt2des;
    }

    public void setQuestion(String[] question) {
        this.question = question;
    }

    public void setRateValue(int rateValue) {
        this.rateValue = rateValue;
    }

    public void setShowfeedbackstrip(int showfeedbackstrip) {
        this.showfeedbackstrip = showfeedbackstrip;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getCourseId() {
        return course_id;
    }

    /**
     * Feeds the raw course_status through formatStatus, so it carries the same null behaviour.
     */
    public String getFormattedStatus() {
        return formatStatus(course_status);
    }

    public String getCourseTitle() {
        return course_title;
    }

    public FreeClassesModel getFreeClassesModel() {
        return freeClassesModel;
    }

    public int getGradientIndex() {
        return gradientIndex;
    }

    /**
     * True only when active_course is exactly 1. A value of 0 or 2, or a missing key that leaves
     * the int at 0, gives false.
     */
    public boolean getIsActiveCourse() {
        return isActiveCourse == 1;
    }

    public String getJoinUrl() {
        return join_url;
    }

    public String getNextclass() {
        return nextclass;
    }

    public int getPercentage() {
        return percentage;
    }

    public String getQueopt1des() {
        return queopt1des;
    }

    public String getQueopt2des() {
        return queopt2des;
    }

    public String[] getQuestion() {
        return question;
    }

    public int getRateValue() {
        return rateValue;
    }

    public int getShowfeedbackstrip() {
        return showfeedbackstrip;
    }

    public int getShowjoinurl() {
        return showjoinurl;
    }

    public int getStep() {
        return step;
    }

    public boolean getFreeCourse() {
        return isFreeCourse;
    }

    public boolean getQueOpt1a() {
        return queOpt1a;
    }

    public boolean getQueOpt1b() {
        return queOpt1b;
    }

    public boolean getQueOpt1c() {
        return queOpt1c;
    }

    public boolean getQueOpt1d() {
        return queOpt1d;
    }

    public boolean getQueOpt2a() {
        return queOpt2a;
    }

    public boolean getQueOpt2b() {
        return queOpt2b;
    }

    /**
     * Fixed labels that do not depend on step or on any other field.
     */
    public String getProgressTwoOfThree() {
        return "2/3";
    }

    public String getProgressThreeOfThree() {
        return "3/3";
    }

}
