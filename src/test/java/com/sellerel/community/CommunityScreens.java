package com.sellerel.community;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sellerel.Backend;
import com.sellerel.ui.activities.HomeActivity;
import com.sellerel.ui.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import co.edureka.app.R;

/** The backend stand-in and the ways into the community screens, shared by this area's tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class CommunityScreens {
    BackendServer server;
    final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() {
        server = Backend.start();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    void signIn() {
        Backend.signIn(server, context, "asha.rao@example.com");
    }

    /** Signs Asha in and starts the app from its launcher up to Home. */
    HomeActivity home() {
        signIn();
        return launchHome();
    }

    /** Starts the app from its launcher up to Home, as whoever is signed in (or a guest). */
    HomeActivity launchHome() {
        // An installed app is signed; Robolectric's package has no signature.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures = new Signature[]{new Signature("0102")};
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        MainActivity splash = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        assertTrue(Backend.await(() -> shadowOf(splash).peekNextStartedActivity() != null));
        return Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    /** Taps a row of Home's drawer and returns the screen it shows. */
    static Fragment drawer(HomeActivity home, int position) {
        ListView drawer = home.findViewById(R.id.list_slidermenu);
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** Builds the activity the screen started last, from the intent the code made. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue(String.valueOf(next), next != null && next.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Starts a screen the way a notification or the JS side does: with the extras it sends. */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** The stand-in's stored item (post, answer, ticket) with this id, under the key. */
    JsonObject stored(String key, String postid) {
        for (JsonElement e : server.state.data.getAsJsonArray(key))
            if (e.getAsJsonObject().get("postid").getAsString().equals(postid))
                return e.getAsJsonObject();
        return null;
    }

    static void type(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
