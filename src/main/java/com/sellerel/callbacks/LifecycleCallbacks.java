package com.sellerel.callbacks;

/**
 * Hooks for the video controller's interactions: download start, quick forward and backward,
 * speed options, leaving and entering full screen, mute and pause.
 */
public interface LifecycleCallbacks {
    void onDownloadStarted();
    void onQuickForward();
    void onQuickBackward();
    void onSpeedOptionsOpened();
    void onExitFullScreen();
    void onEnterFullScreen();
    void onMute();
    void onPlaybackPaused();
}
