/*
 * Static single slot for a VisibilityListener: setting it replaces any previous listener, and
 * getListener returns null until one is set.
 */
package com.sellerel.callbacks;

public class ListenerHolder {
    static VisibilityListener listener;

    public static VisibilityListener getListener() {
        return listener;
    }

    public static void setListener(VisibilityListener listener) {
        ListenerHolder.listener = listener;
    }
}
