/*
 * Stand-in for React Native's com.facebook.react.uimanager.ViewManager: a native view type offered
 * to JS. No package of the app offers one; JS never lays out views in the stand-in.
 */
package com.facebook.react.uimanager;

public abstract class ViewManager {
    public abstract String getName();
}
