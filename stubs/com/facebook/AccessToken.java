/*
 * Stand-in for the Facebook Android SDK's com.facebook.AccessToken: the token of a signed-in
 * Facebook user (none is ever issued here).
 */
package com.facebook;

public class AccessToken {
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
