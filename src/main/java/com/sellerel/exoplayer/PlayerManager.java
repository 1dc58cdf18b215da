package com.sellerel.exoplayer;

import android.content.Context;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Owns one ExoPlayer. The PlayerInitializer builds the player and the media source it plays;
 * stopAndInitialize (re)loads that source. Positions and durations are in milliseconds.
 */
public class PlayerManager {

    /**
     * Builds the player and its media source.
     */
    public interface PlayerInitializer {
        SimpleExoPlayer initPlayer(Context context);

        MediaSource initMediaSource(Context context);
    }

    /**
     * Play and pause controls of the managed player.
     */
    public class Controls {
        public boolean isPlaying() {
            return player.isPlaying();
        }

        public void pause() {
            player.setPlayWhenReady(false);
        }

        public void start() {
            player.setPlayWhenReady(true);
        }
    }

    private final PlayerInitializer initializer;
    private final Context context;
    private final SimpleExoPlayer player;
    private final Controls controls = new Controls();

    public PlayerManager(PlayerInitializer initializer, Context context) {
        this.initializer = initializer;
        this.context = context;
        this.player = initializer.initPlayer(context);
    }

    public Controls getControls() {
        return controls;
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public long getPosition() {
        return player.getCurrentPosition();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public void setPlaybackSpeed(PlaybackParameters parameters) {
        player.setPlaybackParameters(parameters);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
    }

    public void seekTo(long position) {
        player.seekTo(position);
    }

    public void addPlayerListener(Player.EventListener listener) {
        player.addListener(listener);
    }

    /**
     * Stops whatever is loaded and prepares the initializer's media source from the start.
     */
    public void stopAndInitialize() {
        player.stop();
        player.setMediaSource(initializer.initMediaSource(context));
        player.prepare();
    }

    public void attachView(PlayerView playerView) {
        playerView.setPlayer(player);
    }

    public void release() {
        player.release();
    }
}
