/*
 * Tests the profile screen against a fresh local backend with a user signed in as the login screen
 * would do it. One test empties the server's sessions before saving and expects the app to drop
 * its own session and show the server's message. The other rejects a malformed mobile number and
 * then saves new values. It saves a new first name, mobile and picked photo, checks the server's
 * user record and prefs, and checks that the reopened screen and Home's header show the new
 * values.
 */
package com.sellerel.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sellerel.Backend;
import com.sellerel.ui.activities.HomeActivity;
import com.sellerel.ui.activities.UpdateProfileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import app.prefs.EncryptedPrefs;
import backend.BackendServer;
import co.edureka.app.R;

/** Edit profile: names, mobile and photo go to the stand-in and come back on both screens. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Gives each test its own directory, removed after the test, for the photo file.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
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

    /** Opens the profile screen as Settings does and waits for the server's profile. */
    private UpdateProfileActivity openProfile() {
        // The request count before opening lets the wait below tell this screen's profile request
        // apart from earlier ones.
        int before = server.requests.size();
        UpdateProfileActivity profile = Robolectric.buildActivity(UpdateProfileActivity.class,
                new Intent(context, UpdateProfileActivity.class)).setup().get();
        // Waits until a new request has gone out and the latest dialog, the screen's progress
        // dialog, is no longer showing.
        assertTrue(Backend.await(() -> server.requests.size() > before
                && !ShadowDialog.getLatestDialog().isShowing()));
        return profile;
    }

    @Test
    public void anExpiredSessionIsDroppedWithTheServersMessage() {
        Backend.signIn(server, context, "asha.rao@example.com");
        UpdateProfileActivity profile = openProfile();
        // An empty sessions object drops every server session, so the save goes out with a session
        // the server no longer knows.
        server.state.data.add("sessions", new JsonObject());
        ((EditText) profile.findViewById(R.id.edtFrstName)).setText("Ashwini");
        shadowOf(profile).clickMenuItem(R.id.action_update);
        // The app clears its stored sid when the server reports the expired session.
        assertTrue(Backend.await(() -> EncryptedPrefs.getString(context, "edureka", "sid", null) == null));
        assertEquals("Your session has expired. Please sign in again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savesNameMobileAndPhotoAndBothScreensShowThem() throws Exception {
        Backend.signIn(server, context, "asha.rao@example.com");
        UpdateProfileActivity profile = openProfile();
        EditText name = profile.findViewById(R.id.edtFrstName);
        EditText mobile = profile.findViewById(R.id.edtMobileNumber);
        assertEquals("Asha", name.getText().toString());

        // This value is rejected locally; the error check below runs without waiting, so nothing
        // is sent.
        mobile.setText("98765 43210");
        shadowOf(profile).clickMenuItem(R.id.action_update);
        assertEquals(profile.getString(R.string.plz_enter_valid_mobile), mobile.getError().toString());

        File photo = folder.newFile("photo.png");
        // The JVM's ImageIO writes a real 40 by 40 PNG, since the test runs outside a device.
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", photo);
        profile.findViewById(R.id.imgProfile).performClick();
        // Picks the first option of the photo dialog; the activity it starts is then answered as a
        // gallery pick.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent gallery = shadowOf(profile).getNextStartedActivityForResult().intent;
        // Returns the temporary file's URI as if the user had chosen it.
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        name.setText("Ashwini");
        mobile.setText("9000000001");
        shadowOf(profile).clickMenuItem(R.id.action_update);
        // The screen finishes only after the server has accepted the update.
        assertTrue(Backend.await(profile::isFinishing));

        // Reads the server's record for the signed-in user to confirm what was actually saved.
        JsonObject user = server.state.findUser("userId", "101");
        assertEquals("Ashwini", user.get("first_name").getAsString());
        assertEquals("9000000001", user.get("mobile").getAsString());
        // The uploaded photo is served from the server's own base URL, and the same path is kept
        // in the prefs.
        assertTrue(user.get("image_path").getAsString().startsWith(server.baseUrl() + "/img/userimages/"));
        assertEquals(user.get("image_path").getAsString(), EncryptedPrefs.getString(context, "edureka", "image_path", null));

        // Reopening fetches the profile from the server again, so the fields show the server's
        // copy.
        UpdateProfileActivity reopened = openProfile();
        assertEquals("Ashwini", ((EditText) reopened.findViewById(R.id.edtFrstName)).getText().toString());
        assertEquals("9000000001", ((EditText) reopened.findViewById(R.id.edtMobileNumber)).getText().toString());

        // Puts the old first name back in the prefs, so the header can show the new name only
        // after Home fetches the profile again.
        EncryptedPrefs.putString(context, "edureka", "first_name", "Asha");
        HomeActivity home = AccountRun.launchHome();
        TextView header = home.findViewById(R.id.txtName);
        // The header joins the first and last names with a space.
        assertTrue(Backend.await(() -> "Ashwini Rao".equals(header.getText().toString())));
    }
}
