/*
 * Drives the signed-in home screen's drawer to the settings page and checks, in one sequence,
 * where each settings row leads, how the do-not-disturb switch asks for policy access and stores
 * its choice, and that signing out clears the stored session and leaves a guest drawer. A second
 * test checks the about screen's version line. Each test starts its own backend server before it
 * runs and stops it after. The first test's steps depend on their order: the session must exist
 * before home launches, and sign-out comes last because it removes what the earlier checks read.
 */
package com.sellerel.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.sellerel.Backend;
import com.sellerel.fragments.SettingsFragment;
import com.sellerel.ui.activities.AboutActivity;
import com.sellerel.ui.activities.HomeActivity;
import com.sellerel.ui.activities.ShowWebViewActivity;
import com.sellerel.ui.activities.UpdateProfileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.prefs.EncryptedPrefs;
import backend.BackendServer;
import co.edureka.app.R;

/** Settings, opened from Home's drawer: each row does what its code says; About shows the version. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Backend for the current test; set in startBackend and stopped in stopBackend.
     */
    private BackendServer server;
    /**
     * The Robolectric application, used for encrypted prefs reads and for the package name inside
     * the expected store URLs.
     */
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
     * Clicks a view by id and returns the next activity the home screen started, or null if none.
     * Because this consumes that intent from the queue, each call sees only what its own click
     * started, as long as the queue was cleared before the first call.
     */
    private static Intent click(HomeActivity home, int row) {
        home.findViewById(row).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void rowsOpenTheirScreensTheSwitchKeepsDndAndSignOutLeavesAGuest() {
        // Signing in before home launches means the drawer is built for a signed-in user, where
        // position 8 opens the settings fragment that the next line waits for.
        Backend.signIn(server, context, "asha.rao@example.com");
        HomeActivity home = AccountRun.launchHome();
        shadowOf((ListView) home.findViewById(R.id.list_slidermenu)).performItemClick(8);
        assertTrue(Backend.await(() -> home.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof SettingsFragment));
        // Drops activities started while home and the fragment came up, so the first click()
        // returns the profile intent and not something earlier.
        shadowOf(home).clearNextStartedActivities();

        Intent profile = click(home, R.id.txtUpdateProfile);
        assertEquals(UpdateProfileActivity.class.getName(), profile.getComponent().getClassName());
        // Hands back a cancelled result for the profile screen, as if the user backed out, before
        // the next row on the same settings page is clicked.
        shadowOf(home).receiveResult(profile, Activity.RESULT_CANCELED, null);
        assertEquals(AboutActivity.class.getName(), click(home, R.id.txtAbout).getComponent().getClassName());
        Intent privacy = click(home, R.id.txtPrivacyPolicy);
        assertEquals(ShowWebViewActivity.class.getName(), privacy.getComponent().getClassName());
        // The privacy row passes its page address in the "data" extra of the web view screen.
        assertEquals("http://www.skillhub.example/privacy-policy", privacy.getStringExtra("data"));
        // Rate-us opens a market URI built from the running package name, so the expected value
        // follows the test's own package.
        assertEquals("market://details?id=" + context.getPackageName(), click(home, R.id.txtRateUs).getData().toString());
        // Share wraps a send intent in a chooser; the inner intent's text must end with the store
        // link for this package.
        Intent share = click(home, R.id.txtShare);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=" + context.getPackageName()));

        // Do not disturb: without access the switch asks the system for it; once granted it turns on.
        SwitchCompat dnd = home.findViewById(R.id.dnd_switch);
        // The switch must be visible for this user before it is clicked.
        assertEquals(View.VISIBLE, dnd.getVisibility());
        // With no policy access granted yet, clicking the switch starts the system's access
        // settings instead of changing the stored choice.
        Intent access = click(home, R.id.dnd_switch);
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, access.getAction());
        // Access is granted on the shadow before the OK result is delivered, so the result handler
        // finds access present and turns the switch on.
        shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(true);
        shadowOf(home).receiveResult(access, Activity.RESULT_OK, null);
        // DND_CHOICE is read with a default of false, so true here means the value was written.
        assertTrue(Backend.await(() -> EncryptedPrefs.getBoolean2(context, "edureka", "DND_CHOICE", false)));
        assertTrue(dnd.isChecked());
        dnd.performClick();
        assertFalse(dnd.isChecked());
        // Read with a default of true, so false proves that unchecking stored an explicit false.
        assertFalse(EncryptedPrefs.getBoolean2(context, "edureka", "DND_CHOICE", true));

        // Logout first shows a confirmation dialog; only its positive button ends the session.
        home.findViewById(R.id.txtLogout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the session id to disappear, then checks that the token and first name were
        // cleared with it and that a logout event reached the JS side.
        assertTrue(Backend.await(() -> EncryptedPrefs.getString(context, "edureka", "sid", null) == null));
        assertNull(EncryptedPrefs.getString(context, "edureka", "token", null));
        assertNull(EncryptedPrefs.getString(context, "edureka", "first_name", null));
        assertTrue(AccountRun.jsEvents().contains("logout_event"));

        // A new home launched after sign-out must build a guest drawer, whose item count equals
        // the length of the not-logged-in item array.
        HomeActivity guest = AccountRun.launchHome();
        ListView drawer = guest.findViewById(R.id.list_slidermenu);
        assertEquals(context.getResources().getStringArray(R.array.nav_drawer_items_unlogged).length, drawer.getAdapter().getCount());
    }

    @Test
    public void aboutShowsTheVersion() {
        // Built through create, start and resume with an explicit intent for the about screen.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, new Intent(context, AboutActivity.class)).setup().get();
        // The version line is the localized version label, a space, and 1.0.0.
        assertEquals(about.getString(R.string.version) + " 1.0.0", ((TextView) about.findViewById(R.id.txtVersion)).getText().toString());
    }
}
