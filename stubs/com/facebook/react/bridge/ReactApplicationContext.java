/*
 * Stand-in for React Native's com.facebook.react.bridge.ReactApplicationContext: the React context
 * over the application context, handed to the native modules.
 */
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {

    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }
}
