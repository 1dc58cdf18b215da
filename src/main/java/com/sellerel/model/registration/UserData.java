/*
 * Holds the user identity and session values from registration: user id, token, session id, user
 * type, names, mobile, email, picture URL, currency preference and country. Getters return fields
 * unchanged, with no trimming, unlike UserProfile. userType, currencyPrefrence and country have no
 * getter.
 */
package com.sellerel.model.registration;

public class UserData {

    private String userId;
    private String tokenId;
    private String userType;
    private String firstName;
    private String mobileNo;
    private String emailAddress;
    private String profilePicUrl;
    private String sessionId;
    private String lastName;
    private String currencyPrefrence;
    private String country;

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getTokenId() {
        return tokenId;
    }

    public String getUserId() {
        return userId;
    }
}
