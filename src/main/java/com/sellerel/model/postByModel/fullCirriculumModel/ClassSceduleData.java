/*
 * Represents one class in the schedule list that ClassesModel carries. Identifiers, dates, times
 * and status arrive as Strings, while the show_* switches and q1/q2 arrive as ints that are 0 when
 * absent. Callers can change the batch, class number, status, course, q1, q2 and the feedback flag
 * through setters after parsing, so an instance may no longer match the JSON it was built from.
 */
package com.sellerel.model.postByModel.fullCirriculumModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ClassSceduleData implements Serializable {

    /**
     * Kept as a String, like the module, unit, course and class number ids, so comparing it with
     * integer ids such as TabData's batch_id needs a conversion.
     */
    @SerializedName("batch_id")
    private String batch_id;

    @SerializedName("module_id")
    private String module_id;

    @SerializedName("q1")
    private int q1;

    @SerializedName("show_feedback")
    private int show_feedback;

    @SerializedName("unit_id")
    private String unit_id;

    @SerializedName("class_no")
    private String class_no;


    /**
     * Read as an int, as are show_feedback, show_rating and show_recording; a missing key leaves
     * 0.
     */
    @SerializedName("show_join_url")
    private int show_join_url;

    @SerializedName("class_status")
    private String class_status;

    @SerializedName("show_recording")
    private int show_recording;

    @SerializedName("class_date")
    private String class_date;

    /**
     * Has no SerializedName, so Gson fills it only from a key spelled feeback; otherwise it starts
     * false and changes only through setFeeback.
     */
    private boolean feeback;

    @SerializedName("text_to_show")
    private String text_to_show;

    @SerializedName("show_rating")
    private int show_rating;

    @SerializedName("course_id")
    private String course_id;

    /**
     * Kept as text rather than a boolean or an int, so checks on it must compare strings.
     */
    @SerializedName("is_upcoming")
    private String is_upcoming;

    @SerializedName("join_url")
    private String join_url;

    @SerializedName("q2")
    private int q2;

    @SerializedName("class_end_time")
    private String class_end_time;

    @SerializedName("class_start_time")
    private String class_start_time;


    public String getBatchId() {
        return batch_id;
    }

    public String getClassDate() {
        return class_date;
    }

    public String getClassNo() {
        return class_no;
    }

    public String getClassStatus() {
        return class_status;
    }

    public String getCourseId() {
        return course_id;
    }

    public String getJoinUrl() {
        return join_url;
    }

    public String getModuleId() {
        return module_id;
    }

    public int getQ1() {
        return q1;
    }

    public int getQ2() {
        return q2;
    }

    public int getShowFeedback() {
        return show_feedback;
    }

    public int getShowJoinUrl() {
        return show_join_url;
    }

    public int getShowRating() {
        return show_rating;
    }

    public int getShowRecording() {
        return show_recording;
    }

    public String getTextToShow() {
        return text_to_show;
    }

    public String getUnitId() {
        return unit_id;
    }

    public boolean getFeeback() {
        return feeback;
    }

    /**
     * Like the other setters below, this replaces the parsed value in place; any list that holds
     * this instance sees the change.
     */
    public void setBatchId(String batchId){
        this.batch_id = batchId;
    }

    public void setClassNo(String classNo){
        this.class_no = classNo;
    }

    public void setClassStatus(String classStatus){
        this.class_status = classStatus;
    }

    public void setCourseId(String courseId){
        this.course_id = courseId;
    }

    public void setFeeback(boolean feedback){
        this.feeback = feedback;
    }

    public void setQ1(int q1){
        this.q1 = q1;
    }

    public void setQ2(int q2){
        this.q2 = q2;
    }
}
