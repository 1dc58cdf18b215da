/*
 * Groups the MasterCourseData section: a master course certificate, a master user course title
 * holder, an int tab status, and a list of ChildUserCourseData entries. Nested objects and the
 * list are null when their keys are missing.
 */
package com.sellerel.model.postByModel.fullCirriculumModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CirriculumMasterCourseData implements Serializable {

    @SerializedName("MasterCourseCertificate")
    private MasterCourseCertificateData masterCourseCertificateData;

    /**
     * Its JSON key starts with a lowercase letter, unlike the keys of its neighbours, so any
     * rename must keep this exact spelling; it is read as an int, so a missing key yields 0.
     */
    @SerializedName("masterCourseTabStatus")
    private int masterCourseTabStatus;

    @SerializedName("MasterUserCourse")
    private MasterUserCourseData masterUserCourseData;

    @SerializedName("ChildUserCourse")
    private List<ChildUserCourseData> childUserCourseDataList;


    public List<ChildUserCourseData> getChildUserCourseDataList() {
        return childUserCourseDataList;
    }

    public MasterCourseCertificateData getMasterCourseCertificateData() {
        return masterCourseCertificateData;
    }

    public int getMasterCourseTabStatus() {
        return masterCourseTabStatus;
    }

    public MasterUserCourseData getMasterUserCourseData() {
        return masterUserCourseData;
    }
}
