/*
 * Stand-in for React Native's com.facebook.react.modules.core.DeviceEventManagerModule: only its
 * JS module RCTDeviceEventEmitter, whose emit calls the stand-in ReactContext records.
 */
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

public class DeviceEventManagerModule {

    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, Object data);
    }
}
