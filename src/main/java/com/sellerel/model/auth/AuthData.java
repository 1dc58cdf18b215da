/*
 * Extends Data with a token string and a long expiry. The no-argument constructor sets nothing, so
 * both stay unset until filled.
 */
package com.sellerel.model.auth;

import com.sellerel.model.Data;

public class AuthData extends Data {
    private String token;

    public long getExpiry() {
        return expiry;
    }

    private long expiry;
    public AuthData(){

    }
    public String getToken() {
        return token;
    }
}
