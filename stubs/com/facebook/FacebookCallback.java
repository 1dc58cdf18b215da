/*
 * Stand-in for the Facebook Android SDK's com.facebook.FacebookCallback: the outcome of a
 * Facebook sign-in (no sign-in ever succeeds here).
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
