/*
 * Stand-in for react-native-navigation's NavigationApplication (the real one loads the native React
 * Native libraries, which cannot load on the JVM). On create it builds the React host's instance
 * manager, tracks the resumed activity as the host's current activity through activity lifecycle
 * callbacks, and creates the React context (and so the registered packages' native modules) at
 * once. External components registered by name are kept for the JS side to show
 * (NavigationActivity.showExternalComponent).
 */
package com.reactnativenavigation;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.reactnativenavigation.viewcontrollers.externalcomponent.ExternalComponentCreator;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class NavigationApplication extends Application implements ReactApplication {
    private final Map<String, ExternalComponentCreator> externalComponents = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        final ReactInstanceManager reactInstanceManager = getReactNativeHost().getReactInstanceManager();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                reactInstanceManager.onHostResume(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                reactInstanceManager.onHostPause(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                reactInstanceManager.onHostDestroy(activity);
            }
        });
        reactInstanceManager.createReactContextInBackground();
    }

    public void registerExternalComponent(String name, ExternalComponentCreator creator) {
        externalComponents.put(name, creator);
    }

    public final Map<String, ExternalComponentCreator> getExternalComponents() {
        return Collections.unmodifiableMap(externalComponents);
    }
}
