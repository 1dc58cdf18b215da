/*
 * Stand-in for React Native's com.facebook.react.ReactInstanceManager (the real one starts a JS
 * engine over native libraries, which cannot load on the JVM). createReactContextInBackground makes
 * the React application context at once, on the calling thread: each registered package creates its
 * native modules with it, then the instance listeners hear of it. The host's current activity
 * (onHostResume/onHostPause/onHostDestroy) and activity results are passed on to the context.
 */
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactInstanceManager {

    public interface ReactInstanceEventListener {
        void onReactContextInitialized(ReactContext context);
    }

    private final Application application;
    private final List<ReactPackage> packages;
    private final CopyOnWriteArrayList<ReactInstanceEventListener> listeners = new CopyOnWriteArrayList<>();
    private volatile ReactContext currentReactContext;
    private boolean started;
    private WeakReference<Activity> currentActivity;

    ReactInstanceManager(Application application, List<ReactPackage> packages) {
        this.application = application;
        this.packages = new ArrayList<>(packages);
    }

    /**
     * A repeated call returns quietly in this stub, whereas the real manager asserts that the
     * initial context is created only once.
     */
    public void createReactContextInBackground() {
        synchronized (this) {
            if (started) {
                return;
            }
            started = true;
        }
        ReactApplicationContext context = new ReactApplicationContext(application);
        Activity activity = currentActivity == null ? null : currentActivity.get();
        if (activity != null) {
            context.onHostResume(activity);
        }
        List<NativeModule> modules = new ArrayList<>();
        for (ReactPackage reactPackage : packages) {
            modules.addAll(reactPackage.createNativeModules(context));
        }
        context.initializeWithModules(modules);
        currentReactContext = context;
        for (ReactInstanceEventListener listener : listeners) {
            listener.onReactContextInitialized(context);
        }
    }

    public synchronized boolean hasStartedCreatingInitialContext() {
        return started;
    }

    public ReactContext getCurrentReactContext() {
        return currentReactContext;
    }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        listeners.add(listener);
    }

    public void removeReactInstanceEventListener(ReactInstanceEventListener listener) {
        listeners.remove(listener);
    }

    public void onHostResume(Activity activity) {
        currentActivity = new WeakReference<>(activity);
        ReactContext context = currentReactContext;
        if (context != null) {
            context.onHostResume(activity);
        }
    }

    public void onHostPause(Activity activity) {
        ReactContext context = currentReactContext;
        if (context != null) {
            context.onHostPause();
        }
    }

    public void onHostDestroy(Activity activity) {
        if (currentActivity != null && currentActivity.get() == activity) {
            currentActivity = null;
            ReactContext context = currentReactContext;
            if (context != null) {
                context.onHostDestroy();
            }
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ReactContext context = currentReactContext;
        if (context != null) {
            context.onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
