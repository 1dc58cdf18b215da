package com.sellerel.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactContext;
import com.sellerel.Backend;
import com.sellerel.ui.activities.HelpActivity;
import com.sellerel.ui.activities.HomeActivity;
import com.sellerel.ui.activities.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.prefs.EncryptedPrefs;

/** Starts Home as the program does and follows the screens the account screens open. */
final class AccountRun {
    private AccountRun() {
    }

    /** The launcher, then Home (the walkthrough seen). The package gets a signing certificate, which Robolectric lacks. */
    static HomeActivity launchHome() {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        info.signatures = new Signature[]{new Signature("30820122")};
        EncryptedPrefs.putBoolean(context, "edureka", "overview", true);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        MainActivity splash = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        assertTrue(Backend.await(() -> shadowOf(splash).peekNextStartedActivity() != null));
        return Robolectric.buildActivity(HomeActivity.class, next(splash, HomeActivity.class)).setup().get();
    }

    /** The next screen the activity started (Home's help overlay passed over), checked to be of the class. */
    static Intent next(Activity from, Class<? extends Activity> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(HelpActivity.class.getName()))
            next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The names of the events sent to the JS side so far. */
    static List<String> jsEvents() {
        ReactContext react = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        List<String> names = new ArrayList<>();
        for (ReactContext.JSEvent event : react.getEmittedEvents())
            names.add(event.name);
        return names;
    }
}
