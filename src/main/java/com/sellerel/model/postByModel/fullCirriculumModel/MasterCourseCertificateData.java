/*
 * Carries the master course certificate: a has_certificate flag that is false when the key is
 * absent, a certificate URL, and a course_title string read from the same object.
 */
package com.sellerel.model.postByModel.fullCirriculumModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MasterCourseCertificateData implements Serializable{

    @SerializedName("certificate_url")
    private String certificate_url;

    @SerializedName("has_certificate")
    private boolean has_certificate;

    @SerializedName("course_title")
    private String course_title;


    public String getCertificateUrl() {
        return certificate_url;
    }

    public boolean getHasCertificate() {
        return has_certificate;
    }
}
