/*
 * Tests the native parts the JS side reaches from the React host screen: named native screens
 * embedded as fragments in containers the host creates, and deep links that start native
 * activities with the link's data as extras. It also covers a link rebuilt after a configuration
 * change and a push message that is shown and whose tap leads through the splash to home. Setup,
 * the signed-in user and the started() helper come from JsSide. show() is the common entry: it
 * passes a screen name and optional data to the host's external-component hook and returns the
 * container view.
 */
package com.sellerel.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.Signature;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.clevertap.android.sdk.CleverTapAPI;
import com.sellerel.Backend;
import com.sellerel.ReactHomeActivity;
import com.sellerel.exoplayer.VideoPlayerActivity;
import com.sellerel.fragments.*;
import com.sellerel.services.EdurekaMessagingService;
import com.sellerel.ui.activities.*;
import com.sellerel.ui.activities.postBuyActivity.MyCourseCardActivity;
import com.sellerel.ui.activities.postBuyActivity.class_room.Assignment.AssignmentActivity;
import com.sellerel.ui.activities.postBuyActivity.class_room.quiz.QuizIntroduction;
import com.sellerel.ui.activities.postBuyActivity.class_room.video_ppt.ModuleDetails;
import com.sellerel.ui.fragments.postBuyFragment.PostBuyFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The native screens the JS side embeds, its deep links, and a push message. */
public class EmbeddedScreensTest extends JsSide {

    /**
     * Wraps the name and data under "text" and "data" as the host expects, and returns the view
     * the host made for the component.
     */
    private View show(String text, JSONObject data) throws Exception {
        return host.showExternalComponent("RNNCustomComponent", new JSONObject().put("text", text).put("data", data));
    }

    @Test
    public void eachNativeScreenShowsInItsContainer() throws Exception {
        // Each entry pairs a screen name with the fragment class that must fill its container.
        Object[][] screens = {{"EXPLORE", HomeFragment.class}, {"MY_CLASSROOM", PostBuyFragment.class},
                {"SUPPORT", TicketListingFragment.class}, {"FEEDBACK", FeedbackFragment.class},
                {"COURSE_ENQUIRY", CourseEnquiryFragment.class}, {"REFERRAL", ReferralFragment.class},
                {"NOTIFICATIONS", NotificationsFragment.class}, {"DOWNLOADS", OfflineContentFragment.class},
                {"SETTINGS", SettingsFragment.class}, {"FORUM", CommunityFragment.class}};
        for (Object[] screen : screens) {
            View container = show((String) screen[0], null);
            // The name is the assertion message, so a failure names the screen. The fragment must
            // be of the expected class and resumed, and its view must be a direct child of the
            // returned container.
            assertTrue((String) screen[0], Backend.await(() -> {
                Fragment shown = host.getSupportFragmentManager().findFragmentById(container.getId());
                return ((Class<?>) screen[1]).isInstance(shown) && shown.isResumed() && shown.getView().getParent() == container;
            }));
        }
    }

    @Test
    public void eachDeepLinkOpensItsScreenAndComingBackLeavesTheLink() throws Exception {
        // One data object carries every id any link needs. Each link reads only its own field, and
        // its table row names the extra and the value expected from that field.
        JSONObject data = new JSONObject().put("courseId", "501").put("unitId", "11").put("moduleId", "3")
                .put("postId", "2001").put("forumId", "1001").put("tabName", "Recording");
        Object[][] links = {{"ASSIGNMENT_SCREEN", AssignmentActivity.class, "unit_id", "11"},
                {"SUPPORT_TICKET", TicketsDetailActivity.class, "ticket_id", "2001"},
                {"EXPLORE_COURSE_DETAILS", CourseDetailsActivity.class, "course_id", "501"},
                {"FORUM_TICKET", ForumDetailActivity.class, "id", "1001"},
                {"MY_COURSE_DETAILS", MyCourseCardActivity.class, "CURRENT_COURSE_ID", "501"},
                {"MY_COURSE_DETAILS_TAB", MyCourseCardActivity.class, "TAB_NAME", "Recording"},
                {"QUIZ", QuizIntroduction.class, "module_id", "3"},
                {"CLASS_RECORDING", VideoPlayerActivity.class, "module_id", "3"},
                {"PRESENTATION", ModuleDetails.class, "unit_id", "11"}};
        for (Object[] link : links) {
            // Each link gets a fresh host, because the previous host is expected to finish once
            // its linked screen returns.
            host = Robolectric.buildActivity(ReactHomeActivity.class).setup().get();
            show((String) link[0], data);
            Backend.await(() -> true);
            // started() also fails if the link started two activities.
            Intent next = started();
            assertEquals((String) link[0], ((Class<?>) link[1]).getName(), next.getComponent().getClassName());
            assertEquals((String) link[0], link[3], next.getStringExtra((String) link[2]));
            // Returning from the linked screen with OK must finish the host.
            shadowOf(host).receiveResult(next, Activity.RESULT_OK, null);
            assertTrue((String) link[0], host.isFinishing());
        }
    }

    @Test
    public void aDeepLinkRebuiltByTheSystemOpensItsScreenAgain() throws Exception {
        // The controller is kept so the host can be recreated later.
        ActivityController<ReactHomeActivity> controller = Robolectric.buildActivity(ReactHomeActivity.class).setup();
        host = controller.get();
        show("SUPPORT_TICKET", new JSONObject().put("postId", "2001"));
        Backend.await(() -> true);
        // Consumes the first start so the check after recreate sees only the activity started
        // again.
        started();
        // a configuration change: the system builds the link's screen again from its saved state
        controller.recreate();
        Backend.await(() -> true);
        // The rebuilt host must start the ticket screen again, with the same post id as its
        // ticket_id extra.
        assertEquals("2001", started().getStringExtra("ticket_id"));
    }

    @Test
    public void aPushMessageIsShownAndItsTapOpensTheApp() throws Exception {
        // The analytics SDK is put offline before the push path runs.
        CleverTapAPI.getDefaultInstance(context).setOffline(true);
        // the app was opened before: home made the push channels
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures = new Signature[]{new Signature("0102")};
        // The launcher intent is what the system uses to open the app, so the splash starts as it
        // would from the app icon.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        home(Robolectric.buildActivity(MainActivity.class, launcher).setup().get());
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // The reminders channel must exist before the message arrives, since the message names it
        // in wzrk_cid.
        assertTrue(Backend.await(() -> manager.getNotificationChannel("reminders_channel_id") != null));

        // A messaging event aimed at this package; its nm value is later checked as the shown
        // notification's text.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName())
                .putExtra("wzrk_pn", "true").putExtra("wzrk_id", "1").putExtra("wzrk_cid", "reminders_channel_id")
                .putExtra("nt", "New recording").putExtra("nm", "Class 1: Python Basics is ready");
        // Resolving the intent confirms the manifest routes it to the app's messaging service
        // before that service is driven directly.
        assertEquals(EdurekaMessagingService.class.getName(), context.getPackageManager().resolveService(message, 0).serviceInfo.name);
        Robolectric.buildService(EdurekaMessagingService.class, message).create().startCommand(0, 1);

        // Exactly one notification must appear for the one message.
        assertTrue(Backend.await(() -> shadowOf(manager).getAllNotifications().size() == 1));
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Class 1: Python Basics is ready", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The saved intent behind the notification's content intent is what a tap would fire; it
        // starts the splash, which must again lead to home.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        // Clears earlier starts so started() inside home() sees only what this splash starts.
        shadowOf((Application) context).clearNextStartedActivities();
        home(Robolectric.buildActivity(MainActivity.class, tap).setup().get());
    }

    /** The splash fetches the app token and opens home. */
    private void home(MainActivity splash) {
        // Waits until the splash has started an activity; started() then also checks that only one
        // was started.
        assertTrue(Backend.await(() -> shadowOf(splash).peekNextStartedActivity() != null));
        Intent next = started();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // Home is built from that intent so its setup runs, as when the system opens it.
        Robolectric.buildActivity(HomeActivity.class, next).setup();
    }
}
