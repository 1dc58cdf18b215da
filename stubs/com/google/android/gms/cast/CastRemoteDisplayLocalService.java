/*
 * Stand-in for Google Cast's com.google.android.gms.cast.CastRemoteDisplayLocalService (the Remote
 * Display API). No cast device is ever found, so the service never runs: getInstance() is null.
 */
package com.google.android.gms.cast;

import android.app.PendingIntent;

/**
 * Nothing here ever sets the instance, so getInstance() always returns null, unlike Cast's class,
 * where it returns the running service.
 */
public abstract class CastRemoteDisplayLocalService {
    private static CastRemoteDisplayLocalService instance;

    public static CastRemoteDisplayLocalService getInstance() {
        return instance;
    }

    public static void stopService() {
        instance = null;
    }

    public static class NotificationSettings {
        private PendingIntent notificationPendingIntent;

        private NotificationSettings() {
        }

        public PendingIntent getNotificationPendingIntent() {
            return notificationPendingIntent;
        }

        public static final class Builder {
            private final NotificationSettings settings = new NotificationSettings();

            public Builder setNotificationPendingIntent(PendingIntent pendingIntent) {
                settings.notificationPendingIntent = pendingIntent;
                return this;
            }

            public NotificationSettings build() {
                return settings;
            }
        }
    }
}
