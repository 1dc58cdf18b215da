/*
 * Stand-in for React Native's generated com.facebook.react.PackageList (the autolinked packages of
 * the JS side's node modules). The JS side is not in the repository and the stand-in host has no
 * core modules of its own, so the list starts empty; the application adds its own packages.
 */
package com.facebook.react;

import java.util.ArrayList;

public class PackageList {
    private final ReactNativeHost reactNativeHost;

    public PackageList(ReactNativeHost reactNativeHost) {
        this.reactNativeHost = reactNativeHost;
    }

    public ArrayList<ReactPackage> getPackages() {
        return new ArrayList<>();
    }
}
