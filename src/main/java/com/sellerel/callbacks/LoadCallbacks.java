/*
 * Callback with two outcomes, onReady for success and onFailed otherwise; neither carries any
 * data.
 */
package com.sellerel.callbacks;

public interface LoadCallbacks {
    void onReady();
    void onFailed();
}
