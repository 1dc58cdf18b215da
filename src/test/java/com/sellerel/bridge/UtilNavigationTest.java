/*
 * Drives each of Util's navigation methods the way the JS side calls them, and checks the native
 * screen that each one opens. Each row of the first table names a method, its argument map, the
 * expected activity class, the request that screen must send and a predicate on the opened screen.
 * The loop calls the method, takes the started intent and passes it to open with that request,
 * then waits for the predicate. Notification clicks are checked in two groups: types that start an
 * activity, judged by the intent's class or action and one extra, and types that only swap a
 * fragment into the notifications container.
 */
package com.sellerel.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.sellerel.Backend;
import com.sellerel.exoplayer.VideoPlayerActivity;
import com.sellerel.fragments.*;
import com.sellerel.ui.activities.*;
import com.sellerel.ui.activities.postBuyActivity.MyCourseCardActivity;
import com.sellerel.ui.activities.postBuyActivity.class_room.Assignment.AssignmentActivity;
import com.sellerel.ui.activities.postBuyActivity.class_room.quiz.QuizIntroduction;
import com.sellerel.ui.activities.postBuyActivity.class_room.video_ppt.ModuleDetails;
import com.sellerel.ui.fragments.postBuyFragment.PostBuyFragment;

import org.json.JSONObject;
import org.junit.Test;

import java.util.function.Predicate;

import co.edureka.app.R;

/** Util's ways into the native screens: each opens with what JS gave and loads it from the stand-in. */
public class UtilNavigationTest extends JsSide {

    /** Whether the screen, laid out on a phone-sized window, shows the text. */
    private static boolean shows(Activity screen, String text) {
        // Measuring and laying out the decor view at a fixed 1080x1920 size makes lists such as
        // RecyclerView create their rows, so text inside them exists to be found; before layout
        // such a list has no children.
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return shows(root, text);
    }

    /**
     * Depth-first search that matches on a substring, so "1:30:00" is found inside a longer label.
     * Any matching TextView ends the search with true.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text))
            return true;
        // The instanceof test sits in the loop condition, so a leaf view runs zero iterations and
        // falls through to false.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            if (shows(((ViewGroup) view).getChildAt(i), text))
                return true;
        return false;
    }

    /**
     * Wrapped as a Predicate so text checks can sit in the Object[] rows beside the hand-written
     * lambdas and be cast back the same way.
     */
    private static Predicate<Activity> showing(String text) {
        return screen -> shows(screen, text);
    }

    @Test
    public void eachNavigateOpensItsScreenWhichLoadsWhatItWasGiven() {
        // Columns are: method name, argument map, expected activity, request the screen must send,
        // and a check of what it loaded. The presentation row wraps the WebView's last URL in
        // String.valueOf, so a page with nothing loaded yields "null" and fails endsWith instead
        // of throwing. The assignment row checks the server's request log, because the file fetch
        // is the only sign of a load.
        Object[][] ways = {
                {"navigateToMyCourseActivity", map("course_id", "501"), MyCourseCardActivity.class, "GET /lms-details/501/", showing("Python Basics")},
                {"navigateToExploreActivity", map("course_id", "11"), CourseDetailsActivity.class, "POST /api/1.0/courses/getCourseDetails", showing("Cloud Architect Training")},
                {"navigateToPresentationActivity", map("course_id", "501", "unit_id", "11", "module_id", "2"), ModuleDetails.class, "POST /module-details",
                        (Predicate<Activity>) screen -> String.valueOf(shadowOf((WebView) screen.findViewById(R.id.module_content_web_view)).getLastLoadedUrl()).endsWith("/files/python-cheat-sheet.pdf")},
                {"navigateToAssignmentActivity", map("course_id", "501", "unit_id", "11", "module_id", "4"), AssignmentActivity.class, "GET /lms-details/501/",
                        (Predicate<Activity>) screen -> server.requests.contains("GET /files/first-script.pdf")},
                {"navigateToQuizActivity", map("course_id", "501", "unit_id", "11", "module_id", "3"), QuizIntroduction.class, "POST /quiz-summary", showing("Python Basics Quiz")},
                {"navigateToSupportActivity", map("postid", "2001"), TicketsDetailActivity.class, "POST /api/1.0/fetchTicketComments", showing("Module 3 video does not play")},
                {"navigateToForumActivity", map("postid", "1001"), ForumDetailActivity.class, "POST /api/1.0/forumPostDetail", showing("How do I read a CSV file with pandas?")},
                {"navigateToRecordingActivity", map("course_id", "501", "unit_id", "14", "module_id", "10", "filename", "Class 1: Python Basics",
                        "extra", map("course_name", "Python for Data Science", "unit_name", "Live Class Recordings")), VideoPlayerActivity.class, "POST /module-details", showing("1:30:00")}};
        for (Object[] way : ways) {
            call((String) way[0], way[1]);
            @SuppressWarnings("unchecked") Class<Activity> screen = (Class<Activity>) way[2];
            // The started intent, the expected class and the request string all go to open, which
            // hands back the built screen.
            Activity opened = open(started(), screen, (String) way[3]);
            @SuppressWarnings("unchecked") Predicate<Activity> loaded = (Predicate<Activity>) way[4];
            // The method name is the failure message, so a failing row names itself. The predicate
            // is re-tested through Backend.await because the screens load asynchronously.
            assertTrue((String) way[0], Backend.await(() -> loaded.test(opened)));
        }
    }

    @Test
    public void continueWatchingOpensThePlayerAndASecondVideoCallRightAfterIsDropped() {
        call("navigateToContinueActivity", map("course_id", "501", "unit_id", "11", "module_id", "1", "filename", "Variables and Data Types",
                "extra", map("course_name", "Python for Data Science", "unit_name", "Python Basics")));
        // The second call arrives straight after the first, with a null course_name. The checks
        // below expect the player showing the first call's video, so this call must not produce
        // the screen that is checked.
        call("navigateToRecordingActivity", map("course_id", "501", "unit_id", "14", "module_id", "10", "filename", "Class 1", "extra", map("course_name", null)));
        Intent next = started();
        // The highlight_group extra is read before open consumes the intent.
        assertEquals("Course Content", next.getStringExtra("highlight_group"));
        Activity player = open(next, VideoPlayerActivity.class, "POST /module-details");
        assertTrue(Backend.await(() -> shows(player, "Data Handling with Pandas")));
    }

    @Test
    public void notificationClickOpensEachActivityTypeOnce() {
        String url = "https://www.courses.example/blog";
        // Each row holds the apnsType, the expected class name or action, the extra to inspect,
        // and its expected value; a null key skips the extra check. Type 13 expects a bare
        // ACTION_VIEW intent. The unlisted type 99 expects HomeActivity.
        String[][] types = {{"", ShowWebViewActivity.class.getName(), "data", url}, {"1", ShowWebViewActivity.class.getName(), "data", url},
                {"2", EdurekaBaseActivity.class.getName(), null, null}, {"5", CourseDetailsActivity.class.getName(), "course_id", "11"},
                {"7", MyCourseCardActivity.class.getName(), "CURRENT_COURSE_ID", "501"}, {"10", TicketsDetailActivity.class.getName(), "ticket_id", "2001"},
                {"11", ForumDetailActivity.class.getName(), "id", "1001"}, {"13", Intent.ACTION_VIEW, null, null},
                {"14", OfferActivity.class.getName(), "offerId", "42"}, {"16", HomeActivity.class.getName(), "apnsType", "6"},
                {"19", AssignmentActivity.class.getName(), "course_id", "501"}, {"99", HomeActivity.class.getName(), null, null}};
        for (String[] type : types) {
            // One apns map carries every id, so each type can find whichever field it reads.
            // courseId takes the row's expected value, which is null for rows that check no extra.
            Object apns = map("apnsType", type[0], "url", url, "courseId", type[3], "ticketId", "2001", "forumId", "1001", "offerId", "42");
            // a notification without mobileparams is a web page
            call("handleNotificationClick", type[0].isEmpty() ? map("url", url) : map("mobileparams", map("apnsData", apns)));
            Intent next = started();
            // An intent without a component, such as the ACTION_VIEW one, is compared by its
            // action instead of its class name.
            assertEquals(type[0], type[1], next.getComponent() == null ? next.getAction() : next.getComponent().getClassName());
            // String.valueOf lets an extra stored as a number still compare equal to its text, for
            // example "42".
            if (type[2] != null)
                assertEquals(type[0], type[3], String.valueOf(next.getExtras().get(type[2])));
            // a device starts only what the manifest declares
            if (next.getComponent() != null)
                assertNotNull(type[0], context.getPackageManager().resolveActivity(next, 0));
        }
        // Once all the activity-opening clicks have run, the hosting activity is expected to be
        // finishing.
        assertTrue(host.isFinishing());
    }

    @Test
    public void notificationClickPutsEachFragmentTypeOnTheScreenShowingTheNotifications() throws Exception {
        // The notifications component is shown first, so fragment_screen_notifications exists for
        // these clicks to replace.
        host.showExternalComponent("RNNCustomComponent", new JSONObject().put("text", "NOTIFICATIONS"));
        Object[][] types = {{"3", CategoryFragment.class}, {"4", HomeFragment.class}, {"6", PostBuyFragment.class},
                {"8", TicketListingFragment.class}, {"9", CommunityFragment.class}, {"12", ReferralFragment.class}};
        for (Object[] type : types) {
            call("handleNotificationClick", map("mobileparams", map("apnsData", map("apnsType", type[0]))));
            assertTrue((String) type[0], Backend.await(() -> ((Class<?>) type[1]).isInstance(host.getSupportFragmentManager().findFragmentById(R.id.fragment_screen_notifications))));
            // A null started() confirms that these types change fragments in place and launch no
            // activity.
            assertNull(started());
        }
    }
}
