package com.sellerel.utils;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.clevertap.android.sdk.CleverTapAPI;
import com.sellerel.ui.activities.HomeActivity;

import app.prefs.EncryptedPrefs;

/**
 * Static notification helpers: the stored user for notification and analytics events, and what
 * follows when the user turns do-not-disturb on.
 */
public class NotificationHelper2 {

    /**
     * The stored user id, or "" when no user is signed in. Unlike AppUtils.getUserId it never
     * throws, so events can be sent for signed-out users too.
     */
    public static String getUserId(Context context) {
        return EncryptedPrefs.getString(context, "edureka", "userId", "");
    }

    /**
     * Do-not-disturb was just turned on (the choice is already stored): the notifications this app
     * is showing are taken down.
     */
    public static void onDndTurnedOn(Context context) {
        if (context != null) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        }
    }

    /**
     * Hands the stored push token to CleverTap, so this device gets the push campaigns. Nothing
     * happens before a token has been stored, or when CleverTap has no account (no instance).
     */
    public static void registerForNotifications(Context context) {
        String token = EncryptedPrefs.getString(context, "edureka", "registration_id", "");
        CleverTapAPI cleverTap = CleverTapAPI.getDefaultInstance(context);
        if (token != null && !token.isEmpty() && cleverTap != null) {
            cleverTap.pushFcmRegistrationId(token, true);
        }
    }

    /**
     * Shows the stored wishlist count on the home toolbar's badge, hidden while it is 0. Other
     * screens have no badge.
     */
    public static void updateBadgeCount(Activity activity) {
        if (activity instanceof HomeActivity && ((HomeActivity) activity).wishlistBadge != null) {
            TextView badge = ((HomeActivity) activity).wishlistBadge;
            int count = EncryptedPrefs.getInt2(activity, "edureka", "wish_list_count", 0);
            badge.setText(String.valueOf(count));
            badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The stored profile of the signed-in user, or "" when nothing is stored.
     */
    public static String getFirstName(Context context) {
        return EncryptedPrefs.getString(context, "edureka", "first_name", "");
    }

    public static String getLastName(Context context) {
        return EncryptedPrefs.getString(context, "edureka", "last_name", "");
    }

    public static String getMobile(Context context) {
        return EncryptedPrefs.getString(context, "edureka", "mobile", "");
    }
}
