/*
 * Reply whose data payload is an OTPResponseData holding status and message.
 */
package com.sellerel.model.auth;

import com.sellerel.model.Response;

public class VerifyOTP extends Response {
   public OTPResponseData data;

    public OTPResponseData getData() {
        return data;
    }
}
