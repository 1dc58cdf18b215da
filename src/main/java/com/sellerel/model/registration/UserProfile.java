/*
 * Holds a profile record: names, email, mobile, image name, customer status, a sid, a token and a
 * user id. Most getters return fields as stored, but the first name, last name and mobile are
 * trimmed.
 */
package com.sellerel.model.registration;

public class UserProfile {

    private String firstName;
    private String lastName;
    private String email;
    private String imageName;
    private String mobile;
    private String customer_status;
    private String sid;
    private String token;
    private String userId;

    public String getCustomerStatus() {
        return customer_status;
    }

    public String getEmail() {
        return email;
    }

    /**
     * trim strips leading and trailing whitespace, so " abc " becomes "abc". A null firstName
     * makes this throw NullPointerException, and getLastName and getMobile behave the same way.
     */
    public String getFirstName() {
        return firstName.trim();
    }

    public String getImageName() {
        return imageName;
    }

    public String getLastName() {
        return lastName.trim();
    }

    public String getMobile() {
        return mobile.trim();
    }

    public String getSid() {
        return sid;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
