/*
 * Robolectric tests for the catalogue screens, each run against a BackendServer started before and
 * stopped after every test, so changes to its state stay within one test. Screens open through
 * HomeRun's static helpers (launch, follow, showing, top, texts, courseList, started) or are built
 * directly with extras. Tests wait with await for the asynchronous loads, then check views, toasts
 * and the records the server kept. The notification test reopens the notification centre once per
 * row, so each row's single launch can be checked alone.
 */
package com.sellerel.home;

import static com.sellerel.home.HomeRun.*;
import static com.sellerel.Backend.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sellerel.Backend;
import com.sellerel.ReactHomeActivity;
import com.sellerel.fragments.*;
import com.sellerel.ui.activities.*;
import com.sellerel.ui.fragments.postBuyFragment.PostBuyFragment;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

import backend.BackendServer;
import co.edureka.app.R;

/** The catalogue: categories, a course's details and enquiry, an offer, and the notification centre. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {
    private BackendServer server;

    @Before
    public void startBackend() {
        server = Backend.start();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    private void signIn() {
        Backend.signIn(server, context(), ASHA);
    }

    /**
     * First fragment of the given type among the activity's top-level support fragments, or null
     * when none has been added yet.
     */
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        return type.cast(activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().orElse(null));
    }

    /** Home's first course card, tapped. */
    private static CourseDetailsActivity openCloudArchitect() {
        HomeActivity home = launch();
        LinearLayout rows = home.findViewById(R.id.layoutCourses);
        // Home shows three course rows. The first card of the first row's horizontal list is the
        // Cloud Architect course.
        assertTrue(await(() -> rows.getChildCount() == 3));
        ((RecyclerView) rows.getChildAt(0).findViewById(R.id.layoutHor)).getChildAt(0).findViewById(R.id.layout).performClick();
        return follow(home, CourseDetailsActivity.class);
    }

    @Test
    public void categoriesThenTheCoursesOfOne() {
        HomeActivity home = launch();
        home.findViewById(R.id.imgCategory).performClick();
        assertTrue(showing(home, CategoryFragment.class));
        ListView categories = top(home).getView().findViewById(R.id.listCategories);
        assertTrue(await(() -> categories.getAdapter() != null));
        // Categories in server order; position 1, Data Science, is opened next.
        assertEquals(List.of("Cloud Computing", "Data Science", "Programming"), texts(categories, R.id.txtCategoryName));

        shadowOf(categories).performItemClick(1);
        assertTrue(showing(home, CourseListFragment.class));
        assertEquals(List.of("Python for Data Science", "Machine Learning Fundamentals"), courseList(home));
        assertEquals("2 courses found", text(top(home).getView(), R.id.txtCategory));
    }

    @Test
    public void courseDetailsTabsShowWhatTheServerSends() {
        CourseDetailsActivity details = openCloudArchitect();
        assertTrue(await(() -> text(details, R.id.txtCourseName).equals("Cloud Architect Training")));
        ViewPager pager = details.findViewById(R.id.pager);
        PagerAdapter tabs = pager.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getCount(); i++)
            titles.add(tabs.getPageTitle(i).toString());
        // Two of the four tab titles come from string resources, the other two from the course
        // data.
        assertEquals(List.of(details.getString(R.string.upcoming_batches), "About the Course", "Curriculum",
                details.getString(R.string.reviews)), titles);

        // This wait's result is not checked, so the next line fails if the fragment is still
        // missing.
        await(() -> fragment(details, BatchListFragment.class) != null);
        assertEquals(List.of("4th May 2030", "1st June 2030"), texts(fragment(details, BatchListFragment.class).getView(), R.id.txtBatchDate));
        assertTrue(fragment(details, AboutCourseFragment.class).getArguments().getString("data").contains("Design highly available systems"));
        // Page 3 is the reviews tab; its reviews field is read directly.
        pager.setCurrentItem(3);
        assertTrue(await(() -> fragment(details, ReviewFragment.class) != null && fragment(details, ReviewFragment.class).reviews.size() == 2));
        assertEquals("Meera Iyer", fragment(details, ReviewFragment.class).reviews.get(0).getReviewername());
    }

    @Test
    public void aCourseWithoutBatchesAndAReviewerWithoutTitleStillShowsItsTabs() {
        JsonObject cloud = server.state.data.getAsJsonArray("courses").get(0).getAsJsonObject();
        // A null batch list removes the upcoming batches tab, leaving three tabs with reviews at
        // index 2.
        cloud.add("batches", JsonNull.INSTANCE);
        cloud.getAsJsonArray("reviews").get(0).getAsJsonObject().remove("designation");
        CourseDetailsActivity details = openCloudArchitect();
        assertTrue(await(() -> text(details, R.id.txtCourseName).equals("Cloud Architect Training")));
        ViewPager pager = details.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        // With the first reviewer's designation removed, only the other reviewer's "Architect" is
        // shown.
        assertTrue(await(() -> fragment(details, ReviewFragment.class) != null
                && texts(fragment(details, ReviewFragment.class).getView(), R.id.txtDegn).equals(List.of("Architect"))));
    }

    @Test
    public void enquiryCatchesAnEmptyNameThenPostsAndShowsTheServersAnswer() {
        CourseDetailsActivity details = openCloudArchitect();
        details.findViewById(R.id.btnEnquire).performClick();
        CommonFragmentActivity enquiry = follow(details, CommonFragmentActivity.class);
        EditText firstName = enquiry.findViewById(R.id.edt_frst_name);
        ((EditText) enquiry.findViewById(R.id.edt_mobile_num)).setText("9988776655");
        ((EditText) enquiry.findViewById(R.id.edt_email)).setText("ravi.shah@example.com ");
        ((EditText) enquiry.findViewById(R.id.edt_query)).setText("Is there a weekend batch?");
        enquiry.findViewById(R.id.btnSubmit).performClick();
        assertEquals(enquiry.getString(R.string.plz_enter_first_name), firstName.getError().toString());
        // With an empty first name the field shows an error and no contactUs request is sent.
        assertFalse(server.requests.contains("POST /api/1.0/pages/contactUs"));

        firstName.setText("Ravi");
        enquiry.findViewById(R.id.btnSubmit).performClick();
        assertTrue(await(enquiry::isFinishing));
        JsonObject sent = server.state.data.getAsJsonArray("enquiries").get(0).getAsJsonObject();
        // "11" is the Cloud Architect course's id in the server data.
        assertEquals("11", sent.get("courseId").getAsString());
        assertEquals("Ravi", sent.get("firstName").getAsString());
        assertEquals("ravi.shah@example.com", sent.get("email").getAsString());
        assertEquals("Thank you. A course advisor will call you about this course.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offerShowsItsTagsAndProceedListsItsCourses() {
        launch();
        OfferActivity offer = Robolectric.buildActivity(OfferActivity.class,
                new Intent(context(), OfferActivity.class).putExtra("offerId", "42")).setup().get();
        assertTrue(await(() -> offer.findViewById(R.id.tvHead1).getVisibility() == View.VISIBLE));
        assertEquals("Summer offer", text(offer, R.id.tvHead1));
        assertEquals("Two courses at a special price", text(offer, R.id.tvHead2));
        // Two courses listed under the offer.
        assertEquals(2, ((ListView) offer.findViewById(R.id.mList)).getAdapter().getCount());

        offer.findViewById(R.id.btnProceed).performClick();
        HomeActivity home = follow(offer, HomeActivity.class);
        assertTrue(showing(home, CourseListFragment.class));
        assertEquals(List.of("Cloud Architect Training", "DevOps Engineering"), courseList(home));
    }

    @Test
    public void anOfferLeftWhileItsTagsLoadTakesItsProgressAlong() {
        launch();
        // Only create() runs, so the tag request is still pending when the activity is destroyed.
        // Destroying it must dismiss the progress dialog it opened.
        ActivityController<OfferActivity> offer = Robolectric.buildActivity(OfferActivity.class,
                new Intent(context(), OfferActivity.class).putExtra("offerId", "42")).create();
        Dialog progress = ShadowDialog.getLatestDialog();
        offer.destroy();
        assertFalse(progress.isShowing());
    }

    /**
     * Read status of a notification in user 101's list. It throws if the id is missing, so a wrong
     * id fails the test instead of reading as unread.
     */
    private boolean read(int id) {
        for (JsonElement n : server.state.data.getAsJsonObject("notifications").getAsJsonArray("101"))
            if (n.getAsJsonObject().get("id").getAsInt() == id)
                return n.getAsJsonObject().get("status").getAsBoolean();
        throw new AssertionError(id);
    }

    @Test
    public void notificationsListMarkReadAndOpenEachTypeOnce() throws JSONException {
        signIn();
        // The order of the notification rows: row i + 1 opens screens[i], since row 0 is the
        // header. Activities are expected to be started; the fragment types are shown inside the
        // notifications container.
        Class<?>[] screens = {CourseDetailsActivity.class, OfferActivity.class, CategoryFragment.class,
                ShowWebViewActivity.class, PostBuyFragment.class, TicketsDetailActivity.class, TicketListingFragment.class,
                ForumDetailActivity.class, CommunityFragment.class, ReferralFragment.class};
        for (int i = 0; i < screens.length; i++) {
            // The notification centre as the JS side shows it.
            ReactHomeActivity host = Robolectric.buildActivity(ReactHomeActivity.class).setup().get();
            host.showExternalComponent("RNNCustomComponent", new JSONObject().put("text", "NOTIFICATIONS"));
            assertTrue(await(() -> host.findViewById(R.id.list) != null && host.findViewById(R.id.list).isShown()));
            ListView list = host.findViewById(R.id.list);
            if (i == 0) {
                assertEquals("You have 2 new notifications", text(host, R.id.txtHeader));
                assertEquals("A new batch of Cloud Architect Training starts soon", texts(list, R.id.txtMsg).get(0));
                // The last row is the footer.
                shadowOf(list).performItemClick(list.getCount() - 1);   // the footer opens nothing
                assertNull(shadowOf(host).getNextStartedActivity());
            }
            shadowOf(list).performItemClick(i + 1);
            Class<?> screen = screens[i];
            if (Activity.class.isAssignableFrom(screen)) {
                assertEquals(screen.getName(), started(host).getComponent().getClassName());
                // A second started activity would mean the row opened its screen twice.
                assertNull(screen.getSimpleName() + " opened twice", shadowOf(host).getNextStartedActivity());
            } else {
                assertTrue(screen.getSimpleName(), await(() -> screen.isInstance(
                        host.getSupportFragmentManager().findFragmentById(R.id.fragment_screen_notifications))));
            }
            if (i == 0)
                assertTrue(await(() -> read(9001)) && !read(9002));
        }
    }
}
