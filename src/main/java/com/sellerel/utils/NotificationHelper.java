/*
 * Registers two notification channels when constructed and builds download notifications on the
 * second of them. Channels and the channel-taking Notification.Builder constructor exist only from
 * API 26. TargetApi only silences lint, so callers must run on API 26 or later. The
 * NotificationManager is looked up on first use and then reused.
 */
package com.sellerel.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.O)
public class NotificationHelper extends ContextWrapper {

    private NotificationManager notificationManager;

    public NotificationHelper(Context context) {
        super(context);
        // Runs on every construction; creating a channel whose id already exists does not fail.
        createNotificationChannels();
    }

    private NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    public void createNotificationChannels() {
        NotificationChannel notificationChannelOne = new NotificationChannel(
                "com.app.sampledev.oreonotificationdemo.ONE",
                "Channel One", NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannelOne.enableLights(true);
        notificationChannelOne.setLightColor(Color.RED);
        notificationChannelOne.setShowBadge(true);
        // Public visibility lets the full content show on the lock screen.
        notificationChannelOne.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        getNotificationManager().createNotificationChannel(notificationChannelOne);


        NotificationChannel notificationChannelTwo = new NotificationChannel(
                "com.app.sampledev.oreonotificationdemo.TWO",
                "Channel Two", NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannelTwo.enableLights(false);
        notificationChannelTwo.enableVibration(true);
        notificationChannelTwo.setLightColor(Color.RED);
        notificationChannelTwo.setShowBadge(false);

        getNotificationManager().createNotificationChannel(notificationChannelTwo);
    }

    public Notification.Builder buildDownloadNotification(String title, String
            content) {
        // Uses channel TWO, so these notifications vibrate, show no lights and show no badge.
        // Auto-cancel removes the notification when it is tapped. The builder is returned unposted
        // so the caller can add more before notifying.
        return new Notification.Builder(getApplicationContext(),
                "com.app.sampledev.oreonotificationdemo.TWO")
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setAutoCancel(true);
    }

}
