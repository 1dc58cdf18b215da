/*
 * Stand-in for the Facebook Android SDK's com.facebook.login.LoginResult: a successful Facebook
 * sign-in (none happens here).
 */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
