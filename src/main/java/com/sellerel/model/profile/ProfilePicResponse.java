/*
 * Models a profile-picture reply on top of the shared Response base: an image path, a message and
 * an integer status, each readable only through its getter.
 */
package com.sellerel.model.profile;

import com.sellerel.model.Response;

public class ProfilePicResponse extends Response{

    private String imagepath;
    private String message;
    private int status;

    public String getImagepath() {
        return imagepath;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }
}
