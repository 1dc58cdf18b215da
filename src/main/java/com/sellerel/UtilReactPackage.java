/*
 * Registers one native module, UtilModule, constructed with the React application context, and no
 * view managers. ReactMainApplication adds this package by hand to the autolinked list.
 */
package com.sellerel;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.ReactPackage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UtilReactPackage implements ReactPackage {

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new module instance is made each time React Native asks this package for its modules.
        List<NativeModule> nativeModules = new ArrayList<>();
        nativeModules.add(new UtilModule(reactContext));
        return nativeModules;
    }

}
