/*
 * Posts and refreshes one video playback notification, always under id 100, whose custom layout
 * shows title, course name, minutes left and a play or pause button. updateNotification reads the
 * player's state from PlayerManager. While the player keeps playing and the minutes left are
 * unchanged, it skips the rebuild, and it cancels the notification once no time remains. The
 * isOnline argument decides whether actions go out as broadcasts inside the app or as activity
 * intents cloned from the base intent. After detachPlayback the notification is built as paused
 * and without a time text.
 */
package com.sellerel.exoplayer;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import co.edureka.app.R;

public class PlaybackNotification {
  Context context;
  /**
   * Minutes left at the last rebuild while playing; together with wasPlaying it lets
   * updateNotification skip unchanged refreshes.
   */
  int lastMinutes = 0;
  boolean wasPlaying = true;

  PlayerManager playback;
  Intent baseIntent;

  String videoTitle;
  String courseName;

  public PlaybackNotification(String symbol, String high, String low, String videoTitle, Intent baseIntent, Context context, PlayerManager playback) {
    this.courseName = symbol;
    this.videoTitle = videoTitle;
    this.baseIntent = baseIntent;
    this.context = context;
    this.playback = playback;

  }

  /**
   * Type 1 is play, 2 is pause and any other value opens the video screen; play and open also
   * carry the current player position.
   */
  private PendingIntent createBroadcastAction(int type) {
    Intent switchintent = new Intent();
    switchintent.setAction("PLAY_BACK_CONTROLS");
    if (type == 1) {
      if (playback != null) switchintent.putExtra("player_position", playback.getPosition());
      switchintent.putExtra("COMMAND", context.getPackageName() + "play_video");

    } else if (type == 2) {
      switchintent.putExtra("COMMAND", context.getPackageName() + "pause_video");

    } else {
      if (playback != null) switchintent.putExtra("player_position", playback.getPosition());
      switchintent.putExtra("COMMAND", context.getPackageName() + "view_video_screen");
    }

    switchintent.putExtra("from", "status_notification");
    // Limits delivery of the broadcast to receivers in this app's package.
    switchintent.setPackage(context.getPackageName());

    // The type-based request code keeps each action's PendingIntent distinct, and updating the
    // current one replaces the extras of an earlier one.
    return PendingIntent.getBroadcast(context, type, switchintent, pendingIntentFlags());
  }

  /**
   * FLAG_IMMUTABLE exists from API 23, and apps targeting Android 12 and later must state whether
   * each PendingIntent is mutable.
   */
  private static int pendingIntentFlags() {
    return PendingIntent.FLAG_UPDATE_CURRENT
      | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
  }

  private PendingIntent createActivityAction(int type) {

    Intent switchintent = new Intent();
    // copy component and selector from the base intent
    switchintent.fillIn(baseIntent, 72);

    // SINGLE_TOP with CLEAR_TOP reuses an existing instance of the target activity at the top,
    // handing it the intent rather than stacking a new copy.
    switchintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    Bundle bundle = new Bundle();
    bundle.putAll(baseIntent.getExtras());
    switchintent.putExtras(bundle);
    switchintent.setAction("PLAY_BACK_CONTROLS");
    // The command extras are put after the base extras, so they override any with the same keys.
    if (type == 1) {
      if (playback != null) switchintent.putExtra("player_position", playback.getPosition());
      switchintent.putExtra("COMMAND", context.getPackageName() + "play_video");

    } else if (type == 2) {
      switchintent.putExtra("COMMAND", context.getPackageName() + "pause_video");

    } else {
      if (playback != null) switchintent.putExtra("player_position", playback.getPosition());
      switchintent.putExtra("COMMAND", context.getPackageName() + "view_video_screen");
    }

    switchintent.putExtra("intent_send_via", "status_notification");

    // Uses the same request codes as the broadcasts, but activity and broadcast PendingIntents are
    // matched separately and do not replace each other.
    return PendingIntent.getActivity(context, type, switchintent, pendingIntentFlags());
  }

  private RemoteViews buildRemoteViews(boolean isPlaying) {
    RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.video_player_notification_playing);
    remoteViews.setTextViewText(R.id.content_title, videoTitle + "-" + courseName);
    if (isPlaying) {
      remoteViews.setImageViewResource(R.id.action_icon, R.drawable.pause_btn);
      remoteViews.setTextViewText(R.id.content_text, getMinutesLeft() + " minutes left");
    } else {
      remoteViews.setImageViewResource(R.id.action_icon, R.drawable.play_btn);
      // Only this branch can run with playback null; the playing branch is reached only when the
      // player reported playing.
      if (playback != null) {
        remoteViews.setTextViewText(R.id.content_text, getMinutesLeft() + " minutes left");
      }
    }

    int nightModeFlags = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    // Any mode other than explicit day, including undefined, switches the text to white.
    if (nightModeFlags != Configuration.UI_MODE_NIGHT_NO) {
      remoteViews.setTextColor(R.id.content_title, Color.parseColor("#ffffff"));
      remoteViews.setTextColor(R.id.content_text, Color.parseColor("#ffffff"));
    }

    return remoteViews;
  }

  /**
   * Truncates, e.g. a 600000 ms duration at position 150000 ms leaves 450 s, which gives 7
   * minutes.
   */
  private int getMinutesLeft() {
    return (int) (this.getSecondsLeft() / 60L);
  }

  private long getSecondsLeft() {
    long position = playback.getPosition();
    long video_length = playback.getDuration();
    return (video_length - position) / 1000;
  }

  public void cancelNotification() {
    NotificationManager mNotificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    mNotificationManager.cancel(100);
  }

  public void detachPlayback() {
    this.playback = null;
  }

  public void updateNotification(boolean isOnline) {
    try {
      boolean onlinestatus = false;
      if (playback != null) {

        onlinestatus = playback.getControls().isPlaying();
        if (onlinestatus) {
          // While playing, the notification is rebuilt only when the whole minutes left change, so
          // it refreshes about once a minute; paused updates always rebuild.
          if (this.lastMinutes == getMinutesLeft() && this.wasPlaying == onlinestatus) {
            return;
          }
        }

        if (onlinestatus) {
          this.lastMinutes = getMinutesLeft();
        }

        // With nothing left to play, or a position past the duration, the notification is removed
        // instead.
        if (getSecondsLeft() <= 0) {
          cancelNotification();
          return;
        }
      }

      wasPlaying = onlinestatus;

      String CHANNEL_ID = context.getResources().getString(R.string.default_notification_channel_id);
      NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


      // Channels exist from API 26; creating one with an existing id leaves its settings in place.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "video_play",
          NotificationManager.IMPORTANCE_LOW);

        manager.createNotificationChannel(notificationChannel);
      }

      NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
      RemoteViews remoteViews = buildRemoteViews(onlinestatus);
      // The button offers the opposite action: pause while playing, play while paused.
      if (onlinestatus) {
        remoteViews.setOnClickPendingIntent(R.id.action_icon, isOnline ? createBroadcastAction(2) : createActivityAction(2));
      } else {
        remoteViews.setOnClickPendingIntent(R.id.action_icon, isOnline ? createBroadcastAction(1) : createActivityAction(1));
      }

      PendingIntent mainPendingIntent = isOnline ? createBroadcastAction(3) : createActivityAction(3);
      builder.setSmallIcon(R.drawable.logo_eudreka);
      builder.setCustomContentView(remoteViews);
      builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
      // Only a playing notification is ongoing, so a paused one can be swiped away; onlyAlertOnce
      // keeps updates silent after the first.
      builder.setOngoing(onlinestatus);
      builder.setContentIntent(mainPendingIntent);
      builder.setChannelId(CHANNEL_ID);
      builder.setOnlyAlertOnce(true);
      builder.setColor(ContextCompat.getColor(context, R.color.app_theme_blue));

      manager.notify(100, builder.build());
    } catch (Exception e) {
      Log.e(PlaybackNotification.class.getName(), e.getMessage());
    }
  }
}
