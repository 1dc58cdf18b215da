package com.sellerel.model.postByModel.fullCirriculumModel;

import android.util.Base64;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

/**
 * Holds storage credentials with the two keys stored in Base64. The key getters decode on every
 * call, while the bucket name is returned exactly as stored.
 */
public class S3CredentialData implements Serializable {

    private String my_bucket;
    private String secret_key;
    private String access_key;
    private String region;

    /**
     * Decodes with the Base64.DEFAULT flags and builds a UTF-8 string. Malformed input makes
     * decode throw IllegalArgumentException, and if the charset lookup failed the method would
     * return null.
     */
    private String decodeBase64(String accessKey) {
        byte[] data = android.util.Base64.decode(accessKey, Base64.DEFAULT);
        String text = null;
        try {
            text = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return text;
    }

    public String getAccessKey() {
        return decodeBase64(access_key);
    }

    public String getMyBucket() {
        return my_bucket;
    }

    public String getSecretKey() {
        return decodeBase64(secret_key);
    }
}
