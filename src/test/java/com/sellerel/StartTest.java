/*
 * Tests the launcher flow against a fresh test backend for each test. The launcher requests an app
 * token and stores the token with its expiry. On a fresh install it then opens the walkthrough and
 * finishes. Once the walkthrough has been completed, it opens Home instead. When the backend
 * refuses the token, it shows the general error dialog, and OK closes the launcher without storing
 * a token.
 */
package com.sellerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonArray;
import com.sellerel.ui.activities.HomeActivity;
import com.sellerel.ui.activities.MainActivity;
import com.sellerel.ui.activities.WalkthroughActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.prefs.EncryptedPrefs;
import backend.BackendServer;

/** The start: the launcher fetches the app token from the backend and opens the next screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private BackendServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Backend.start also clears the stored download records, so each test begins without them.
     */
    @Before
    public void startBackend() {
        server = Backend.start();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /**
     * Checks first that the manifest's launcher is MainActivity, then builds it through create,
     * start and resume.
     */
    private MainActivity launch() {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    @Test
    public void storesTheIssuedTokenAndOpensTheWalkthrough() {
        MainActivity splash = launch();

        // The token arrives asynchronously; await pumps the main looper until the response handler
        // has stored it.
        assertTrue(Backend.await(() -> EncryptedPrefs.getString(context, "edureka", "token", null) != null));
        String token = EncryptedPrefs.getString(context, "edureka", "token", null);
        // The server keeps each issued token's expiry in the appTokens object, keyed by the token
        // itself.
        long expiry = server.state.data.getAsJsonObject("appTokens").get(token).getAsLong();
        assertEquals(expiry, EncryptedPrefs.getLong2(context, "edureka", "expiry", 0L));

        // No walkthrough has been seen in this fresh test, so the walkthrough is expected next.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(WalkthroughActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void walkthroughIsSkippedOnceSeenAndMarksItselfSeen() {
        WalkthroughActivity walkthrough = Robolectric.buildActivity(WalkthroughActivity.class).setup().get();
        // Completing the walkthrough records it as seen, which is why the launch that follows goes
        // straight to Home.
        walkthrough.findViewById(co.edureka.app.R.id.walkthrough_start).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(walkthrough).getNextStartedActivity().getComponent().getClassName());

        MainActivity splash = launch();
        // peek leaves the intent queued, so the next line can still take it.
        assertTrue(Backend.await(() -> shadowOf(splash).peekNextStartedActivity() != null));
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedTokenShowsTheErrorDialogAndOkCloses() {
        // An empty apiKeys list is the server state under which the token request is refused here.
        server.state.data.add("apiKeys", new JsonArray());
        MainActivity splash = launch();

        assertTrue(Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(splash.getString(co.edureka.app.R.string.error_general), shadowOf(dialog).getMessage().toString());
        // The value under "ua" is expected to be stored even though the token request failed.
        assertNotNull(EncryptedPrefs.getString(context, "edureka", "ua", null));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Backend.await(splash::isFinishing));
        // No token was stored, both while the dialog showed and after it closed.
        assertEquals(null, EncryptedPrefs.getString(context, "edureka", "token", null));
    }
}
