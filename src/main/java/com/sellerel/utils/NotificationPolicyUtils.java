/*
 * Checks and requests Do Not Disturb policy access, and reads the user's stored choice about it.
 */
package com.sellerel.utils;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import app.prefs.EncryptedPrefs;

public class NotificationPolicyUtils {
    public static boolean isDndAccessGranted(Context context){

        NotificationManager manager;

        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The short-circuit keeps the API 23 call from running on older releases, where access
        // counts as not granted.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && manager.isNotificationPolicyAccessGranted();

    }
    public static boolean isDndChoiceEnabled(Context context) {
       // Reads a stored boolean preference that defaults to true when it was never written.
       return EncryptedPrefs.getBoolean2(context , "edureka" , "DND_CHOICE" , true);
    }
    public void requestDndAccess(Activity activity){

    NotificationManager manager;

        manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

        // Opens the system policy-access settings with request code 101, and the result comes back
        // to the activity's onActivityResult. Nothing happens below M or when access is already
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            if (!manager.isNotificationPolicyAccessGranted()) {
                (activity).startActivityForResult(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS), 101);
            }
    }

}
