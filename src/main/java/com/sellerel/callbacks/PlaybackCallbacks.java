package com.sellerel.callbacks;

/**
 * Playback updates: position and duration as longs, end of playback, and subtitle or video URL
 * changes.
 */
public interface PlaybackCallbacks {
    void onPositionChanged(long position);
    void onDurationChanged(long duration);
    void onPlaybackEnded();
    void onSubtitleChanged(String url);


    void onVideoUrlChanged(String url);
}
