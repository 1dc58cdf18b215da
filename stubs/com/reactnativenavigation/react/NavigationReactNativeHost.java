/*
 * Stand-in for react-native-navigation's NavigationReactNativeHost: the React host of a navigation
 * application (the stand-in adds nothing to ReactNativeHost).
 */
package com.reactnativenavigation.react;

import com.facebook.react.ReactNativeHost;
import com.reactnativenavigation.NavigationApplication;

public abstract class NavigationReactNativeHost extends ReactNativeHost {

    public NavigationReactNativeHost(NavigationApplication application) {
        super(application);
    }
}
