/*
 * Registers a new user through the sign-up screen and then follows that account through the app. A
 * mismatched confirmation is caught on the device, and a valid form creates the user on the server
 * and stores its session and profile. A second sign-up with the same e-mail is refused by the
 * server, and after the session is cleared the new credentials sign in. The steps share one
 * backend state, so each later step relies on the user the earlier one created.
 */
package com.sellerel.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.sellerel.Backend;
import com.sellerel.ui.activities.HomeActivity;
import com.sellerel.ui.activities.LoginActivity;
import com.sellerel.ui.activities.SignUpActivity;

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

/** Sign-up adds a user to the stand-in, who can then sign in. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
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

    /**
     * Fills every sign-up field and taps register; first name, last name and mobile are fixed, and
     * only e-mail, password and confirmation vary between calls.
     */
    private static void submit(SignUpActivity signUp, String email, String password, String confirmation) {
        ((EditText) signUp.findViewById(R.id.edtFrstName)).setText("Chen");
        ((EditText) signUp.findViewById(R.id.edtLastName)).setText("Wei");
        ((EditText) signUp.findViewById(R.id.edtMobile)).setText("+91-9988776655");
        ((EditText) signUp.findViewById(R.id.edtEmail)).setText(email);
        ((EditText) signUp.findViewById(R.id.edtPass)).setText(password);
        ((EditText) signUp.findViewById(R.id.edtConfirmPass)).setText(confirmation);
        signUp.findViewById(R.id.btnRegister).performClick();
    }

    @Test
    public void signsUpOnceThenSignsInAsTheNewUser() {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        submit(signUp, "chen.wei@example.com", "newpass123", "newpass124");
        // The mismatch error is set on the confirmation field, not on the password field.
        assertEquals(signUp.getString(R.string.password_not_match), ((EditText) signUp.findViewById(R.id.edtConfirmPass)).getError().toString());

        submit(signUp, "chen.wei@example.com", "newpass123", "newpass123");
        // Success finishes the sign-up screen; the user is then looked up in server state by
        // e-mail.
        assertTrue(Backend.await(signUp::isFinishing));
        JsonObject user = server.state.findUser("email", "chen.wei@example.com");
        assertEquals("Wei", user.get("last_name").getAsString());
        String sid = EncryptedPrefs.getString(context, "edureka", "sid", null);
        // The session id the app stored must belong to the new user's id on the server.
        assertEquals(user.get("userId").getAsString(), server.state.data.getAsJsonObject("sessions").getAsJsonObject(sid).get("userId").getAsString());
        // The mobile typed into the form is stored locally as well.
        assertEquals("+91-9988776655", EncryptedPrefs.getString(context, "edureka", "mobile", null));
        // Unlike login, a successful sign-up goes on to the home screen.
        Intent home = shadowOf(signUp).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());

        // A second sign-up screen with the same e-mail; the server refuses it with the
        // duplicate-account message shown as a toast.
        SignUpActivity again = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        submit(again, "chen.wei@example.com", "otherpass1", "otherpass1");
        assertTrue(Backend.await(() -> ShadowToast.getLatestToast() != null));
        assertEquals("An account with this e-mail already exists.", ShadowToast.getTextOfLatestToast());

        // Clearing the stored sid means that the non-null sid checked after the login below comes
        // from that sign-in, not from sign-up.
        EncryptedPrefs.putString(context, "edureka", "sid", null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        SignInTest.submit(login, "chen.wei@example.com", "newpass123");
        assertTrue(Backend.await(login::isFinishing));
        assertNotNull(EncryptedPrefs.getString(context, "edureka", "sid", null));
        // The first name stored after login comes from the server's record for the new user.
        assertEquals("Chen", EncryptedPrefs.getString(context, "edureka", "first_name", null));
    }
}
