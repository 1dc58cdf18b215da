/*
 * Stand-in for Google Cast's com.google.android.gms.cast.framework.SessionProvider.
 */
package com.google.android.gms.cast.framework;

import android.content.Context;

/**
 * Lacks Cast's abstract createSession and isSessionRecoverable methods.
 */
public abstract class SessionProvider {
    private final Context context;
    private final String category;

    protected SessionProvider(Context context, String category) {
        this.context = context;
        this.category = category;
    }

    public final Context getContext() {
        return context;
    }

    public final String getCategory() {
        return category;
    }
}
