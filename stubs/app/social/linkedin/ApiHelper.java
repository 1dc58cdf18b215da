/*
 * Stand-in for the LinkedIn Mobile SDK's ApiHelper (repackaged as app.social.linkedin): requests
 * to the LinkedIn API. There is never a LinkedIn session here, so every request fails at once with
 * an error, as it would without a signed-in member.
 */
package app.social.linkedin;

import android.app.Activity;
import android.content.Context;

import app.social.linkedin.errors.ApiError;
import app.social.linkedin.listeners.ApiListener;

public class ApiHelper {
    private static ApiHelper instance;

    public static synchronized ApiHelper getInstance(Context context) {
        if (instance == null)
            instance = new ApiHelper();
        return instance;
    }

    public void getRequest(Activity activity, String url, ApiListener listener) {
        listener.onApiError(new ApiError("No LinkedIn session: " + url));
    }
}
