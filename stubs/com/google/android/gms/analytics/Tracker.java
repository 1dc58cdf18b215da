// Stand-in for the Google Analytics tracker (a Google service that can't be had here): hits are
// built and dropped.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> params) {
    }
}
