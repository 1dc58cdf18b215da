/*
 * Checks the login screen against the test backend in three submissions on one screen. A short
 * password is rejected on the device with a field error and no request. A wrong password gets a
 * server error shown as a toast, and no session is stored. The right password stores a session
 * whose id, token and user match the server's records.
 */
package com.sellerel.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.sellerel.Backend;
import com.sellerel.ui.activities.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.prefs.EncryptedPrefs;
import backend.BackendServer;
import co.edureka.app.R;

/** Sign-in with e-mail and password against the stand-in's users. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * Backend for the test; its request log and state are what the assertions inspect.
     */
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

    /** Types into the login screen and taps Login. */
    static void submit(LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.edtEmail)).setText(email);
        ((EditText) login.findViewById(R.id.edtPass)).setText(password);
        // Login validates the fields first; a failing field gets an error text and nothing is
        // sent.
        login.findViewById(R.id.btnLogin).performClick();
    }

    @Test
    public void signsInAndKeepsTheSessionAfterAShortAndAWrongPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        submit(login, "asha.rao@example.com", "short");
        assertEquals(login.getString(R.string.password_not_valid), ((EditText) login.findViewById(R.id.edtPass)).getError().toString());
        // An empty request log proves the short password was caught before any network call.
        assertTrue(server.requests.isEmpty());

        submit(login, "asha.rao@example.com", "wrongpass1");
        // The toast appears only after the server answers, so the check waits for it.
        assertTrue(Backend.await(() -> ShadowToast.getLatestToast() != null));
        assertEquals("The e-mail or password is incorrect.", ShadowToast.getTextOfLatestToast());
        assertNull(EncryptedPrefs.getString(context, "edureka", "sid", null));

        submit(login, "asha.rao@example.com", "learn1234");
        // A successful sign-in finishes the login screen, which is the signal that the session has
        // been stored.
        assertTrue(Backend.await(login::isFinishing));
        String sid = EncryptedPrefs.getString(context, "edureka", "sid", null);
        // The stored sid must key a session in the server's state, and that session's user and
        // token must match what the app stored.
        JsonObject session = server.state.data.getAsJsonObject("sessions").getAsJsonObject(sid);
        assertEquals("101", session.get("userId").getAsString());
        assertEquals(session.get("token").getAsString(), EncryptedPrefs.getString(context, "edureka", "token", null));
        assertEquals("Rao", EncryptedPrefs.getString(context, "edureka", "last_name", null));
        // On success login only finishes; it starts no other screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
