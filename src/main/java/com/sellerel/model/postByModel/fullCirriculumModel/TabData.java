/*
 * Describes one item inside a unit of the curriculum, with ids, titles, status, attempt and
 * progress fields. Most numeric fields are Integer, so a missing key stays null instead of
 * becoming 0, and their Integer getters pass that null on. The three getters that return int unbox
 * the value and so need it present.
 */
package com.sellerel.model.postByModel.fullCirriculumModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TabData implements Serializable {

    @SerializedName("id")
    private Integer id;

    @SerializedName("module_category_id")
    private Integer moduleCategoryId;

    @SerializedName("self_id")
    private Integer selfId;

    @SerializedName("module_type_id")
    private Integer module_type_id;

    @SerializedName("unit_id")
    private Integer unit_id;

    /**
     * Declared as Object, like textContent and sessionKey, so Gson keeps whatever JSON arrives: a
     * String, a Double for numbers, a Boolean, a map or a list. Callers must check the type before
     * casting.
     */
    @SerializedName("content_type")
    private Object contentType;

    @SerializedName("is_assignment")
    private Integer isAssignment;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("text_content")
    private Object textContent;

    @SerializedName("file_name")
    private String fileName;

    @SerializedName("class_to_add")
    private String class_to_add;

    @SerializedName("module_type_name")
    private String module_type_name;

    /**
     * The initializer gives 0 when the key is absent, so getBatchId can unbox it safely in that
     * case; module_type_id and unit_id have no such default.
     */
    @SerializedName("batch_id")
    private Integer batch_id = 0;

    @SerializedName("vendor_id")
    private String vendorId;

    @SerializedName("teaching_hours")
    private Integer teachingHours;

    @SerializedName("test_slug")
    private String testSlug;

    /**
     * An Integer from the JSON, separate from the boolean visible that TabWiseData sets locally.
     */
    @SerializedName("visible")
    private Integer visible;

    @SerializedName("session_key")
    private Object sessionKey;

    @SerializedName("current_status")
    private Integer currentStatus;

    @SerializedName("wistia_download")
    private String wistiaDownload;

    @SerializedName("length")
    private Integer length;

    @SerializedName("attempts")
    private Integer attempts;

    @SerializedName("show_notes_icon")
    private Integer showNotesIcon;

    @SerializedName("user_attempted")
    private Integer user_attempted;

    @SerializedName("certificate_linked")
    private Integer certificateLinked;

    @SerializedName("show_solution_btn")
    private Integer showSolutionBtn;

    @SerializedName("assignment_evaluation")
    private String assignmentEvaluation;

    @SerializedName("assignment_status")
    private String assignmentStatus;

    @SerializedName("submission_date")
    private String submissionDate;

    @SerializedName("evaluation_time")
    private String evaluationTime;

    /**
     * The field is named percentage but is mapped from video_watch_percentage and kept as the
     * String that was sent.
     */
    @SerializedName("video_watch_percentage")
    private String percentage;

    @SerializedName("solution_viewed")
    private String solutionViewed;

    /**
     * Has no SerializedName, so Gson matches it by field name to a video_sec_watch key.
     */
    private String video_sec_watch;

    @SerializedName("text_to_show")
    private String text_to_show;


    public String getAssignmentEvaluation() {
        return assignmentEvaluation;
    }

    public int getBatchId() {
        return batch_id;
    }

    public String getClassToAdd() {
        return class_to_add;
    }

    public Integer getCurrentStatus() {
        return currentStatus;
    }

    public String getDescription() {
        return description;
    }

    public String getEvaluationTime() {
        return evaluationTime;
    }

    public Integer getId() {
        return id;
    }

    public Integer getLength() {
        return length;
    }

    /**
     * Unboxes module_type_id; if the response lacked that key, the field is null and this call
     * throws NullPointerException. getUnitId behaves the same way for unit_id.
     */
    public int getModuleTypeId() {
        return module_type_id;
    }

    public String getModuleTypeName() {
        return module_type_name;
    }

    public String getPercentage() {
        return percentage;
    }

    public Integer getSelfId() {
        return selfId;
    }

    public Integer getShowSolutionBtn() {
        return showSolutionBtn;
    }

    public String getSolutionViewed() {
        return solutionViewed;
    }

    public String getTextToShow() {
        return text_to_show;
    }

    public String getTitle() {
        return title;
    }

    public int getUnitId() {
        return unit_id;
    }

    public String getVendorId() {
        return vendorId;
    }

    public String getVideoSecWatch() {
        return video_sec_watch;
    }

    public Integer getVisible() {
        return visible;
    }

    public String getWistiaDownload() {
        return wistiaDownload;
    }
}
