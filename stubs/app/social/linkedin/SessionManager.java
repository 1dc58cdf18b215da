/*
 * Stand-in for the LinkedIn Mobile SDK's SessionManager (repackaged as app.social.linkedin): the
 * LinkedIn sign-in session. No LinkedIn app or service is reachable here, so no session is ever
 * opened and the sign-in results it is handed are ignored.
 */
package app.social.linkedin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class SessionManager {
    private static SessionManager instance;

    public static synchronized SessionManager getInstance(Context context) {
        if (instance == null)
            instance = new SessionManager();
        return instance;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
