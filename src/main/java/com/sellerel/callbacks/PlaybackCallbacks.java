package com.sellerel.callbacks;

/**
 * Playback updates: position and duration as longs, end of playback, and subtitle or video URL
 * changes.
 */
public interface PlaybackCallbacks {
    void saveRemainingTime(long remainingTime);
    void onQuizEnded(long quizTimeId);
    void onTimerStarted();
    void onSubtitleChanged(String url);


    void onVideoUrlChanged(String url);
}
