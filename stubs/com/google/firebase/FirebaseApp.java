// Stand-in for Firebase's FirebaseApp (Firebase is a Google service that can't be had here):
// initializing makes the one default app for the process; it holds nothing, since the other
// Firebase stand-ins need no set-up.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp defaultApp;

    private FirebaseApp() {
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null) {
            defaultApp = new FirebaseApp();
        }
        return defaultApp;
    }
}
