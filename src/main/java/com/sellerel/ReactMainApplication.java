package com.sellerel;

import android.content.Context;

import com.clevertap.react.CleverTapPackage;
import com.facebook.v0.g_2;
import com.facebook.v0.p;
import com.facebook.v0.s;
import com.facebook.v0.t;
import com.ibits.react_native_in_app_review.AppReviewPackage;
import com.reactnativenavigation.react.NavigationReactNativeHost;

import java.util.List;

public class ReactMainApplication extends e.i.c_2 {

    private final s reactNativeHost = new NavigationReactNativeHost(this) {
        @Override
        protected String g() {
            return "index";
        }

        @Override
        protected List<t> i() {
            List<t> packages = new g_2(this).b();

            packages.add(new AppReviewPackage());

            packages.add(new UtilReactPackage());
            packages.add(new CleverTapPackage());

            return packages;
        }

        @Override
        public boolean m() {
            return false;
        }
    };

    @Override
    public s a() {
        return reactNativeHost;
    }

    private static void setupDevTools(Context context, p reactBridgeHolder) {
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        c.q.a.k(this);
    }

    @Override
    public void onCreate() {
        com.clevertap.android.sdk.b_2.a(this);

        super.onCreate();

        f("RNNCustomComponent", new ScreenContentFactory());
        setupDevTools(this, a().j());
    }

}
