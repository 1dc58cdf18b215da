/*
 * Carries the certificate section of the curriculum data: a has_certificate flag that is false
 * when the key is absent, and the certificate URL string, which is null when the key is missing.
 */
package com.sellerel.model.postByModel.fullCirriculumModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CertificateDataModel implements Serializable {

    @SerializedName("certificate_url")
    private String certificate_url;

    @SerializedName("has_certificate")
    private boolean has_certificate;


    public String getCertificateUrl() {
        return certificate_url;
    }

    public boolean getHasCertificate() {
        return has_certificate;
    }
}
