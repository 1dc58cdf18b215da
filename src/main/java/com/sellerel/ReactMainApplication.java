/*
 * Configures the React Native host: the JavaScript entry module "index", the autolinked packages
 * plus three added by hand, and developer support off. At startup it registers CleverTap lifecycle
 * tracking. It then registers the external component "RNNCustomComponent", backed by
 * ScreenContentFactory, so JavaScript screens of that name get native fragment content.
 */
package com.sellerel;

import android.content.Context;

import androidx.multidex.MultiDex;

import com.clevertap.react.CleverTapPackage;
import com.facebook.react.PackageList;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.ibits.react_native_in_app_review.AppReviewPackage;
import com.reactnativenavigation.NavigationApplication;
import com.reactnativenavigation.react.NavigationReactNativeHost;

import java.util.List;

public class ReactMainApplication extends NavigationApplication {

    /**
     * Created once per application and returned by getReactNativeHost.
     */
    private final ReactNativeHost reactNativeHost = new NavigationReactNativeHost(this) {
        @Override
        protected String getJSMainModuleName() {
            return "index";
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // Autolinked packages come first and the manual ones are appended. A package that
            // autolinking already lists would be registered twice.
            List<ReactPackage> packages = new PackageList(this).getPackages();

            packages.add(new AppReviewPackage());

            packages.add(new UtilReactPackage());
            packages.add(new CleverTapPackage());

            return packages;
        }

        @Override
        public boolean getUseDeveloperSupport() {
            // With developer support off, the bundle is loaded from the app package rather than a
            // development server.
            return false;
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }

    private static void setupDevTools(Context context, ReactInstanceManager reactBridgeHolder) {
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext so the secondary dex files are available before any of their
        // classes are loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        // Registered before super.onCreate so that CleverTap receives lifecycle events from the
        // first activity onward.
        com.clevertap.android.sdk.ActivityLifecycleCallback.register(this);

        super.onCreate();

        registerExternalComponent("RNNCustomComponent", new ScreenContentFactory());
        setupDevTools(this, getReactNativeHost().getReactInstanceManager());
    }

}
