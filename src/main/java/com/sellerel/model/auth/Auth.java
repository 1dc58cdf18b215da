/*
 * Reply whose data payload is an AuthData holding the token and expiry.
 */
package com.sellerel.model.auth;

import com.sellerel.model.Response;

public class Auth extends Response {
    private AuthData data;

    public AuthData getData() {
        return data;
    }
}
