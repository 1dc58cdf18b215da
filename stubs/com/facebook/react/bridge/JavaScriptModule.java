/*
 * Stand-in for React Native's com.facebook.react.bridge.JavaScriptModule: marks an interface whose
 * calls go to the JS side (the stand-in records them, see ReactContext.getJSModule).
 */
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
