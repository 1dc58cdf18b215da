package com.sellerel.callbacks;

/**
 * Hooks for start, stop, resume, pause, destroy, attach, detach and refresh.
 */
public interface LifecycleCallbacks {
    void onStart2();
    void onStop2();
    void onResume2();
    void onPause2();
    void onDestroy2();
    void onAttach();
    void onDetach();
    void onRefresh();
}
