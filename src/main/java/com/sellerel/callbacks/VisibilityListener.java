/*
 * Callback that receives a single boolean when visibility changes.
 */
package com.sellerel.callbacks;

public interface VisibilityListener {
    void onVisibilityChanged(boolean b);
}
