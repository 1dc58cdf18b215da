/*
 * Stand-in for the Facebook Android SDK's com.facebook.CallbackManager: takes the activity results
 * meant for Facebook sign-in. No Facebook screen is ever opened here, so no result is ever one of
 * its own and none is handled.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
