/*
 * Receives Firebase Cloud Messaging messages, copies their data payload into a Bundle, and lets
 * CleverTap build and show the notification when CleverTap marks the payload as its own. Other
 * data messages, and messages without data, are ignored.
 */
package com.sellerel.services;

import android.os.Bundle;
import android.util.Log;

import com.clevertap.android.sdk.CleverTapAPI;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class EdurekaMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        FirebaseAnalytics.getInstance(this);
        try {
            if(message.getData() != null && message.getData().size() > 0) {
                Bundle b = new Bundle();
                for (Map.Entry<String, String> entry : message.getData().entrySet())
                    b.putString(entry.getKey(), entry.getValue());
                // Anything that throws in this block, including CleverTap's parsing of the Bundle,
                // is caught below and only logged.
                if(CleverTapAPI.getNotificationInfo(b).fromCleverTap){
                    // Handle notification
                    CleverTapAPI.createNotification(getApplicationContext(), b);
                }
            }
        } catch (Throwable t){
            Log.d("EdurekaMessagingService", "Error parsing FCM message", t);
        }
    }
}
