/*
 * Registration payload holding two records for the user, a UserData and a UserProfile. Each is
 * returned as stored.
 */
package com.sellerel.model.registration;

import com.sellerel.model.Data;

public class RegistrationData extends Data{

    private UserData userData;
    private UserProfile userprofile;

    public UserData getUserData() {
        return userData;
    }

    public UserProfile getUserProfile() {
        return userprofile;
    }
}
