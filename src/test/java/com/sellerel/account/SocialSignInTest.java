/*
 * Delivers OK results with empty intents for two social sign-in request codes to a guest home
 * screen. It then checks that no social-login request reached the server, no session was stored,
 * and home neither finished nor opened another screen.
 */
package com.sellerel.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sellerel.Backend;
import com.sellerel.ui.activities.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.prefs.EncryptedPrefs;
import backend.BackendServer;

/** Social sign-in: the LinkedIn and Facebook stand-ins have no signed-in member, so nothing is sent and the guest stays. */
@RunWith(RobolectricTestRunner.class)
public class SocialSignInTest {
    private BackendServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() {
        server = Backend.start();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void signInResultsWithoutAMemberSendNothingAndKeepTheGuest() {
        // No sign-in happens in this test, so home launches for a guest.
        HomeActivity home = AccountRun.launchHome();
        shadowOf(home).clearNextStartedActivities();
        // The empty result intents carry no member data for either request code.
        shadowOf(home).callOnActivityResult(3672, Activity.RESULT_OK, new Intent());
        shadowOf(home).callOnActivityResult(64206, Activity.RESULT_OK, new Intent());
        // Running the main looper lets any work posted by the two results finish before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(server.requests.contains("POST /api/1.0/users/socialLogin"));
        assertNull(EncryptedPrefs.getString(context, "edureka", "sid", null));
        assertFalse(home.isFinishing());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
