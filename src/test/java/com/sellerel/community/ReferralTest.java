/*
 * Checks the referral screen end to end: it registers one share target with Robolectric's package
 * manager and marks the user as a customer. It then opens drawer tab 3 and checks the credit and
 * link shown. It also checks the share events the server logs, REFER on opening and SHARE MAIL
 * after sharing through the chosen app.
 */
package com.sellerel.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.widget.ListView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.sellerel.Backend;
import com.sellerel.fragments.ReferralFragment;
import com.sellerel.ui.activities.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.prefs.EncryptedPrefs;
import co.edureka.app.R;

/** Referral: my credit from my friends' purchases, and sharing my link through an app. */
public class ReferralTest extends CommunityScreens {
    @Test
    public void creditShowsAndTheLinkIsSharedThroughTheChosenApp() {
        // One resolvable app for ACTION_SEND text/plain, so the share chooser lists exactly one
        // row.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.name = "com.example.mail.ComposeActivity";
        mail.activityInfo.packageName = "com.example.mail";
        mail.activityInfo.nonLocalizedLabel = "Mail";
        mail.activityInfo.applicationInfo = new ApplicationInfo();
        mail.activityInfo.applicationInfo.packageName = "com.example.mail";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);
        // Stored before home launches, so the flag is already set when the referral screen opens.
        EncryptedPrefs.putBoolean(context, "edureka", "isCustomer", true);

        HomeActivity home = home();
        assertTrue(drawer(home, 3) instanceof ReferralFragment);
        View screen = home.getWindow().getDecorView();
        assertTrue(Backend.await(() -> text(screen, R.id.txt_referral_point).equals("1250.5")));
        assertEquals("learn.example/r/asha101", text(screen, R.id.txt_referral_link));
        // The live array from the server state, so the await at the end sees events added after
        // this line.
        JsonArray events = server.state.data.getAsJsonObject("referrals").getAsJsonObject("101").getAsJsonArray("shareEvents");
        assertTrue(events.contains(new JsonPrimitive("REFER")));

        home.findViewById(R.id.btn_referral_share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView apps = dialog.findViewById(R.id.dialoglist);
        assertEquals(1, apps.getAdapter().getCount());
        // Choosing row 0 starts the registered compose activity, with the link sent as an http URL
        // in EXTRA_TEXT.
        apps.performItemClick(null, 0, 0);
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals("com.example.mail.ComposeActivity", share.getComponent().getClassName());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://learn.example/r/asha101"));
        assertTrue(Backend.await(() -> events.contains(new JsonPrimitive("SHARE MAIL"))));
    }
}
