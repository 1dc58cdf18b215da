/*
 * Supplies the Cast framework configuration, building notification options, wrapping them in media
 * options and those in the returned cast options. The receiver application id comes from a string
 * resource, and both the notification tap and the expanded controller open
 * ExpandedControlsActivity.
 */
package com.sellerel.utils;

import android.content.Context;

import co.edureka.app.R;

import com.sellerel.ui.activities.postBuyActivity.class_room.cast_contoller.ExpandedControlsActivity;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.MediaIntentReceiver;
import com.google.android.gms.cast.framework.media.NotificationOptions;

import java.util.ArrayList;
import java.util.List;

public class CastOptionsProvider implements OptionsProvider {

    /**
     * Notification action list filled by getCastOptions; the compact-view indices refer to
     * positions in it.
     */
    List<String> actions = new ArrayList<>();

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // No session providers beyond the framework's own are supplied.
        return null;
    }

    @Override
    public CastOptions getCastOptions(Context context) {
        // Actions shown in the media notification
        actions.add(MediaIntentReceiver.ACTION_REWIND);
        actions.add(MediaIntentReceiver.ACTION_TOGGLE_PLAYBACK);
        actions.add(MediaIntentReceiver.ACTION_FORWARD);
        actions.add(MediaIntentReceiver.ACTION_STOP_CASTING);

        NotificationOptions.Builder notificationOptions = new NotificationOptions.Builder();
        // Indices 1 and 3 show toggle playback and stop casting in the compact notification view.
        notificationOptions.setActions(actions, new int[]{1, 3});
        // Rewind and forward each jump 10000 ms, which is 10 seconds.
        notificationOptions.setSkipStepMs(10000);
        notificationOptions.setTargetActivityClassName(ExpandedControlsActivity.class.getName());

        NotificationOptions notificationOpts = notificationOptions.build();

        CastMediaOptions.Builder mediaOptions = new CastMediaOptions.Builder();
        mediaOptions.setNotificationOptions(notificationOpts);
        mediaOptions.setExpandedControllerActivityClassName(ExpandedControlsActivity.class.getName());

        CastMediaOptions opt = mediaOptions.build();
        CastOptions.Builder builder = new CastOptions.Builder();
        builder.setReceiverApplicationId(context.getString(R.string.cast_app_id));
        builder.setCastMediaOptions(opt);
        CastOptions newOptions = builder.build();
        return newOptions;
    }
}
