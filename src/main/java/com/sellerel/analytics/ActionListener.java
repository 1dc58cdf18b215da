/*
 * Callback with no arguments and no result, used to signal that an action happened.
 */
package com.sellerel.analytics;

public interface ActionListener {
    void onAction();
}
