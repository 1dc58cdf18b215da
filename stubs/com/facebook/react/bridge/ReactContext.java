/*
 * Stand-in for React Native's com.facebook.react.bridge.ReactContext (the context of a running JS
 * instance; the real one needs the JS engine and native bridge libraries, which cannot load on the
 * JVM). It holds the native modules the instance manager created, tracks the current activity
 * (onHostResume/onHostDestroy, driven by the application's activity lifecycle callbacks), hands
 * activity results to the registered listeners, and keeps every event sent to a JS module in a
 * list (getEmittedEvents) instead of sending it to a JS engine. callNativeMethod is the JS side's
 * way in: it calls a @ReactMethod of a module by JS names, turning plain Java maps and lists into
 * ReadableMap/ReadableArray, as the bridge would.
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {

    /** One call of a JS module (for RCTDeviceEventEmitter.emit: the event name and its data). */
    public static final class JSEvent {
        public final String name;
        public final Object data;

        JSEvent(String name, Object data) {
            this.name = name;
            this.data = data;
        }

        @Override
        public String toString() {
            return name + "=" + data;
        }
    }

    private final CopyOnWriteArrayList<ActivityEventListener> activityEventListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<JSEvent> emittedEvents = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<NativeModule> nativeModules = new CopyOnWriteArrayList<>();
    private WeakReference<Activity> currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    /** Called by the stand-in instance manager with the modules its packages created. */
    public void initializeWithModules(List<NativeModule> modules) {
        nativeModules.addAll(modules);
    }

    public <T extends JavaScriptModule> T getJSModule(final Class<T> jsInterface) {
        Object module = Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        switch (method.getName()) {
                            case "equals":
                                return proxy == args[0];
                            case "hashCode":
                                return System.identityHashCode(proxy);
                            default:
                                return jsInterface.getSimpleName();
                        }
                    }
                    if (method.getName().equals("emit") && args != null && args.length == 2) {
                        emittedEvents.add(new JSEvent((String) args[0], args[1]));
                    } else {
                        emittedEvents.add(new JSEvent(jsInterface.getSimpleName() + "." + method.getName(), args));
                    }
                    return null;
                });
        return jsInterface.cast(module);
    }

    /** The events sent to JS so far, oldest first. */
    public List<JSEvent> getEmittedEvents() {
        return Collections.unmodifiableList(emittedEvents);
    }

    public <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
        for (NativeModule module : nativeModules) {
            if (moduleInterface.isInstance(module)) {
                return moduleInterface.cast(module);
            }
        }
        return null;
    }

    /**
     * Calls the @ReactMethod methodName of the module JS knows as moduleName, on the calling
     * thread. Arguments for ReadableMap/ReadableArray parameters may be plain Java maps and lists;
     * numbers are narrowed to the parameter's type; a Callback is passed as given. An exception of
     * the method is thrown to the caller, as the bridge would crash on it.
     */
    public Object callNativeMethod(String moduleName, String methodName, Object... args) {
        Object[] given = args == null ? new Object[0] : args;
        for (NativeModule module : nativeModules) {
            if (!module.getName().equals(moduleName)) {
                continue;
            }
            for (Class<?> type = module.getClass(); type != null; type = type.getSuperclass()) {
                for (Method method : type.getDeclaredMethods()) {
                    if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)
                            && method.getParameterTypes().length == given.length) {
                        Class<?>[] types = method.getParameterTypes();
                        Object[] converted = new Object[given.length];
                        for (int i = 0; i < given.length; i++) {
                            converted[i] = toParameter(types[i], given[i]);
                        }
                        method.setAccessible(true);
                        try {
                            return method.invoke(module, converted);
                        } catch (IllegalAccessException e) {
                            throw new RuntimeException(e);
                        } catch (InvocationTargetException e) {
                            Throwable cause = e.getCause();
                            if (cause instanceof RuntimeException) {
                                throw (RuntimeException) cause;
                            }
                            if (cause instanceof Error) {
                                throw (Error) cause;
                            }
                            throw new RuntimeException(cause);
                        }
                    }
                }
            }
            throw new IllegalArgumentException("No @ReactMethod " + moduleName + "." + methodName
                    + " with " + given.length + " arguments");
        }
        throw new IllegalArgumentException("No native module " + moduleName);
    }

    private static Object toParameter(Class<?> type, Object value) {
        if (ReadableMap.class.isAssignableFrom(type) || ReadableArray.class.isAssignableFrom(type)) {
            return Arguments.fromJava(value);
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == int.class || type == Integer.class) {
                return number.intValue();
            } else if (type == double.class || type == Double.class) {
                return number.doubleValue();
            } else if (type == float.class || type == Float.class) {
                return number.floatValue();
            } else if (type == long.class || type == Long.class) {
                return number.longValue();
            }
        }
        return value;
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public boolean hasCurrentActivity() {
        return getCurrentActivity() != null;
    }

    public void onHostResume(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public void onHostPause() {
    }

    public void onHostDestroy() {
        currentActivity = null;
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        activityEventListeners.add(listener);
    }

    public void removeActivityEventListener(ActivityEventListener listener) {
        activityEventListeners.remove(listener);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : activityEventListeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        for (ActivityEventListener listener : activityEventListeners) {
            listener.onNewIntent(intent);
        }
    }
}
