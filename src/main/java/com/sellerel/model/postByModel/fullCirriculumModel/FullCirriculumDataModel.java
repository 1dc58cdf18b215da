/*
 * Holds the data section of the full curriculum response, mapping the capitalized JSON keys
 * MasterCourseData, Course, LMSData, CertificateData and UserCourse to their model types. A
 * GradeModel and a list of UpcomingClasseData carry no SerializedName and are filled through
 * setters, so they stay null until a caller sets them, unless the JSON uses those field names.
 */
package com.sellerel.model.postByModel.fullCirriculumModel;

import com.sellerel.model.postByModel.upComingClasses.UpcomingClasseData;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FullCirriculumDataModel implements Serializable {

    @SerializedName("MasterCourseData")
    private CirriculumMasterCourseData masterCourseData;

    @SerializedName("Course")
    private CirriculumCourse course;

    @SerializedName("LMSData")
    private CirriculumLMSData lmsData;

    @SerializedName("CertificateData")
    private CertificateDataModel CertificateData;

    @SerializedName("UserCourse")
    private CirriculumUserCourse userCourse;

    /**
     * Stores a whole GradeModel response, not just its GradeData, so readers go through
     * getGradeModel().getData() and must handle either one being null.
     */
    private GradeModel gradeModel;
    private List<UpcomingClasseData> upcomingClasseDataList;

    public List<UpcomingClasseData> getUpcomingClasseDataList() {
        return upcomingClasseDataList;
    }

    /**
     * Stores the reference as passed, so later changes the caller makes to that list show up here
     * too.
     */
    public void setUpcomingClasseDataList(List<UpcomingClasseData> upcomingClasseDataList){
        this.upcomingClasseDataList = upcomingClasseDataList;
    }

    public GradeModel getGradeModel() {
        return gradeModel;
    }

    public void setGradeModel(GradeModel gradeModel) {
        this.gradeModel = gradeModel;
    }

    public CirriculumMasterCourseData getMasterCourseData() {
        return masterCourseData;
    }

    public CirriculumCourse getCourse() {
        return course;
    }

    public CirriculumLMSData getLmsData() {
        return lmsData;
    }

    public CertificateDataModel getCertificateData() {
        return CertificateData;
    }

    public CirriculumUserCourse getUserCourse() {
        return userCourse;
    }
}
