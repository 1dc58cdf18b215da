/*
 * Every toast goes through showWithDuration: show passes Toast.LENGTH_SHORT, showToast calls show,
 * and showWithDuration builds the toast and shows it at once.
 */
package app.helpers;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows toasts, short unless a duration is given.
 */
public class ToastHelper {

    public static void show(Context context, String message) {
        showWithDuration(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String message) {
        show(context, message);
    }

    public static void showWithDuration(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }
}
