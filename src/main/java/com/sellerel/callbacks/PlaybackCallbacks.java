package com.sellerel.callbacks;

/**
 * What the quiz screen reports to its host: the remaining time on pause, the end of the quiz with
 * its time id, the timer start, a failed quiz load, and the review-mark or title label.
 */
public interface PlaybackCallbacks {
    void saveRemainingTime(long remainingTime);
    void onQuizEnded(long quizTimeId);
    void onTimerStarted();
    void onQuizLoadFailed(String message);


    void onLabelChanged(String text);
}
