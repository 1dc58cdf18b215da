/*
 * Tests the forgot-password flow end to end against a fresh local backend. A malformed e-mail is
 * rejected on the field. A valid one makes the server issue an OTP and opens the OTP screen with
 * the e-mail. That OTP and a new password change the password, and signing in with the new
 * password then succeeds.
 */
package com.sellerel.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.sellerel.Backend;
import com.sellerel.ui.activities.ForgotPasswordActivity;
import com.sellerel.ui.activities.LoginActivity;
import com.sellerel.ui.activities.VerifyOTPActivity;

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

/** Forgot password: the stand-in mails an OTP, the OTP screen sets a new password with it. */
@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {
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
    public void resetsThePasswordWithTheMailedOtpAndSignsInWithIt() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.txtForgotPass).performClick();
        Intent forgotIntent = shadowOf(login).getNextStartedActivity();
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, forgotIntent).setup().get();
        EditText email = forgot.findViewById(R.id.edtEmail);
        // Without a domain suffix the address fails local validation; the assertion below runs
        // with no wait, so no request is involved.
        email.setText("ben.okafor@example");
        forgot.findViewById(R.id.btnSubmit).performClick();
        assertEquals(forgot.getString(R.string.plz_enter_valid_email), email.getError().toString());

        email.setText("ben.okafor@example.com");
        forgot.findViewById(R.id.btnSubmit).performClick();
        // The screen finishes only after the server has answered the OTP request.
        assertTrue(Backend.await(forgot::isFinishing));
        assertEquals("An OTP has been sent to your e-mail.", ShadowToast.getTextOfLatestToast());
        Intent verifyIntent = shadowOf(forgot).getNextStartedActivity();
        // The OTP screen receives the address through the "email" extra.
        assertEquals("ben.okafor@example.com", verifyIntent.getStringExtra("email"));

        // The code as the person reads it in the mail.
        String otp = server.state.findUser("email", "ben.okafor@example.com").get("otp").getAsString();
        // Built from the forgot screen's intent, so it carries that e-mail to the change request.
        VerifyOTPActivity verify = Robolectric.buildActivity(VerifyOTPActivity.class, verifyIntent).setup().get();
        ((EditText) verify.findViewById(R.id.otp)).setText(otp);
        ((EditText) verify.findViewById(R.id.newPassword)).setText("fresh4567");
        ((EditText) verify.findViewById(R.id.confirmNewPassword)).setText("fresh4567");
        verify.findViewById(R.id.changePasswordBtn).performClick();
        // The screen finishes once the server has accepted the OTP and the new password.
        assertTrue(Backend.await(verify::isFinishing));
        assertEquals("Your password has been changed.", ShadowToast.getTextOfLatestToast());

        // A new login screen signs in with the new password. A stored sid afterwards shows the
        // server accepted it.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        SignInTest.submit(again, "ben.okafor@example.com", "fresh4567");
        assertTrue(Backend.await(again::isFinishing));
        assertNotNull(EncryptedPrefs.getString(context, "edureka", "sid", null));
    }
}
