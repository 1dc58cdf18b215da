/*
 * Stand-in for React Native's com.facebook.react.bridge.NativeModule: a native module known to JS
 * under its name.
 */
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
