/*
 * Wraps the credential response, exposing its message and an S3CredentialData data section whose
 * key getters return Base64-decoded text.
 */
package com.sellerel.model.postByModel.fullCirriculumModel;

import com.sellerel.model.Response;

public class S3CredentialModel extends Response {

    private String code;
    private String message;
    private String status;
    private S3CredentialData data;


    public S3CredentialData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
