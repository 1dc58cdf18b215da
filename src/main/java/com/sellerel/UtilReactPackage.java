package com.sellerel;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.v0.t;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UtilReactPackage implements t {

    @Override
    public List<ViewManager> b(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<NativeModule> d(ReactApplicationContext reactContext) {
        List<NativeModule> nativeModules = new ArrayList<>();
        nativeModules.add(new UtilModule(reactContext));
        return nativeModules;
    }

}
