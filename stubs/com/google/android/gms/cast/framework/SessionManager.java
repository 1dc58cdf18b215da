/*
 * Stand-in for Google Cast's com.google.android.gms.cast.framework.SessionManager. No cast device
 * is ever found, so there is never a current session.
 */
package com.google.android.gms.cast.framework;

public class SessionManager {
    SessionManager() {
    }

    public CastSession getCurrentCastSession() {
        return null;
    }
}
