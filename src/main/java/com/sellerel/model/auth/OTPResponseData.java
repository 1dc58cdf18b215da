/*
 * Status code and message from an OTP step, held as public fields and also offered through
 * getters.
 */
package com.sellerel.model.auth;

public class OTPResponseData {
    public int status;
    public String message;
    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }




}
