/*
 * Walks My Classroom from Home's course cards and checks both the screens and the backend's stored
 * enrolments. Enrolment and batch choice happen on MyCourseCardActivity screens opened from a
 * card. Home is paused while such a screen is up and resumed once it finishes, and the test then
 * waits for Home's cards to show the result. Failure paths stop the server before enrolling and
 * destroy the screen before the error toast, expecting the toast without a crash. The details page
 * and the course picker are committed into Home's frame_container by hand. The picker test then
 * moves picker → BatchAssignFragment → HomeFragment through the action bar's menu items.
 */
package com.sellerel.classroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sellerel.Backend;
import com.sellerel.db.FileDetailsTable;
import com.sellerel.fragments.BatchAssignFragment;
import com.sellerel.fragments.HomeFragment;
import com.sellerel.fragments.MyCourseDetailsFragment;
import com.sellerel.fragments.MyCoursesFragment;
import com.sellerel.model.mycourse.MyCourseDetails;
import com.sellerel.model.db.FileDetails;
import com.sellerel.model.mycoursedetails.Module;
import com.sellerel.ui.activities.HomeActivity;
import com.sellerel.ui.activities.postBuyActivity.MyCourseCardActivity;
import com.sellerel.utils.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import co.edureka.app.R;

/** Free-course enrolment and batch selection from My Classroom; the my-course details page. */
public class BatchTest extends Classroom {

    private JsonObject enrolment(String courseId) {
        // Reads the server's own stored enrolments, not the UI, so a test can confirm what an
        // enrol request actually saved. Returns the first entry whose course_id matches, or null.
        for (JsonElement e : server.state.data.getAsJsonObject("enrolments").getAsJsonArray("101")) {
            if (e.getAsJsonObject().get("course_id").getAsString().equals(courseId))
                return e.getAsJsonObject();
        }
        return null;
    }

    /** Opens a card's screen; Home is paused meanwhile and resumes when the screen has closed. */
    private static void onCardScreen(ActivityController<HomeActivity> home, int card, int id, java.util.function.Consumer<MyCourseCardActivity> use) {
        // view lays out the card list before finding the row, so the clicked control exists.
        view(home.get().findViewById(R.id.recyclerVertical), card, id).performClick();
        MyCourseCardActivity screen = follow(home.get(), MyCourseCardActivity.class).get();
        // Home is paused while the card screen is in front and resumed only after that screen
        // finishes itself.
        home.pause();
        use.accept(screen);
        // The screen finishing on its own is the sign that the action inside use has completed.
        assertTrue(Backend.await(screen::isFinishing));
        home.resume();
    }

    @Test
    public void enrolsInAnOfferedFreeCourseThenPicksItsBatch() {
        ActivityController<HomeActivity> home = home();
        myCourses(home.get());
        onCardScreen(home, 0, R.id.tvFreeCourses, offer -> {
            assertEquals("Available Free Courses (Select Any 1 Course)", text(offer.findViewById(R.id.tvDes)));
            view(offer.findViewById(R.id.recycleFreeCourses), 0, R.id.tvFreeCourse).performClick();
            offer.findViewById(R.id.tvEnroll).performClick();
        });
        // The newly enrolled free course adds a third card, so the count reaching 3 shows that
        // Home has refreshed.
        assertTrue(Backend.await(() -> ((RecyclerView) home.get().findViewById(R.id.recyclerVertical)).getAdapter().getItemCount() == 3));
        RecyclerView cards = home.get().findViewById(R.id.recyclerVertical);
        assertEquals(View.GONE, view(cards, 0, R.id.tvFreeCourses).getVisibility());   // the offer is used up
        // The new course appears at index 2, still waiting for its batch to be chosen.
        assertEquals("Git Essentials", text(view(cards, 2, R.id.tvCourseTitle)));
        assertEquals("Batch Selection Pending", text(view(cards, 2, R.id.tvCourseStatus)));

        onCardScreen(home, 2, R.id.tvBatchSelect, batches -> {
            RecyclerView list = batches.findViewById(R.id.recycleSelectBatch);
            assertEquals("Evening Batch ( 8 )", text(view(list, 0, R.id.tvBatch)));
            view(list, 0, R.id.relBatchlayout).performClick();
            batches.findViewById(R.id.tvEnroll).performClick();
        });
        // The first batch row chosen above must be stored as batch 321 on course 601's enrolment.
        assertEquals(321, enrolment("601").get("batch_id").getAsInt());
        // The status is polled because Home updates the card only after it resumes.
        assertTrue(Backend.await(() -> "Ongoing".equals(text(view(home.get().findViewById(R.id.recyclerVertical), 2, R.id.tvCourseStatus)))));
    }

    /** Enrols, then leaves (rotates) the screen before the request, sent with the connection down, fails. */
    private void leaveBeforeTheEnrolFails(ActivityController<MyCourseCardActivity> screen) {
        // Cleared first, so the toast checked below can only come from this enrol.
        ShadowToast.reset();
        screen.get().findViewById(R.id.tvEnroll).performClick();
        // The screen is fully destroyed while the request is still failing. The test then expects
        // the failure to surface as the internet-error toast, not a crash.
        screen.pause().stop().destroy();
        assertTrue(Backend.await(() -> context.getString(R.string.error_internet).equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void freeCourseAndBatchScreensLeftBeforeTheirEnrolFailsDoNotCrash() {
        ActivityController<HomeActivity> home = home();
        // A free course is picked but not yet enrolled; the enrol click happens later, after the
        // server stops.
        view(myCourses(home.get()), 0, R.id.tvFreeCourses).performClick();
        ActivityController<MyCourseCardActivity> offer = follow(home.get(), MyCourseCardActivity.class);
        view(offer.get().findViewById(R.id.recycleFreeCourses), 0, R.id.tvFreeCourse).performClick();
        // The batch screen, opened as a card of a course waiting for a batch opens it.
        ActivityController<MyCourseCardActivity> batches = Robolectric.buildActivity(MyCourseCardActivity.class, new Intent(context, MyCourseCardActivity.class)
                .putExtra("OPEN_FRAGMENT", "OPEN_SELECT_YOUR_BATCH")
                .putExtra("SELECTED_BATCH_DATA", server.state.data.getAsJsonObject("upcomingBatches").get("503").toString())).setup();
        // A batch is chosen here too, so both screens are ready to send an enrol before the
        // connection drops.
        view(batches.get().findViewById(R.id.recycleSelectBatch), 0, R.id.relBatchlayout).performClick();
        // Stopped after both screens are prepared and before either enrols, so both requests fail.
        server.stop();   // the connection drops
        // The screens run one after the other; each waits for its own error toast, since the toast
        // state is reset between them.
        leaveBeforeTheEnrolFails(offer);
        leaveBeforeTheEnrolFails(batches);
    }

    @Test
    public void showsMyCourseDetailsTabsAndTheirDownloadState() {
        HomeActivity home = home().get();
        // A download finished earlier, recorded as the download screens record it.
        FileDetails done = new FileDetails();
        done.setModuleId("2");
        done.setCourseId("501");
        done.setStatus("2");
        done.setModule(new Module("{\"id\":\"2\"}"));
        // The record is inserted before the fragment exists, so the module list built later can
        // read it.
        new FileDetailsTable(home.getApplication(), "file_details").insertRow(done);

        // Nothing in the program opens this page; it goes into Home's container, where Home hosts it.
        Bundle arguments = new Bundle();
        arguments.putString("course_id", "501");
        MyCourseDetailsFragment details = new MyCourseDetailsFragment();
        details.setArguments(arguments);
        // Added to the back stack, so Home keeps the fragment in its container like any pushed
        // page.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, details).addToBackStack(null).commit();
        // The pager's adapter is set only after the details load, so this wait also covers the
        // request.
        assertTrue(Backend.await(() -> details.getView() != null && ((ViewPager) details.getView().findViewById(R.id.pager)).getAdapter() != null));
        ViewPager pager = details.getView().findViewById(R.id.pager);
        // The completion text comes from the course's server data and is shown in Home's own view.
        assertEquals("40% " + home.getString(R.string.complete), text(home.findViewById(R.id.txtMyCourseStatus)));
        assertEquals("Course Content", pager.getAdapter().getPageTitle(1).toString());

        pager.setCurrentItem(1);
        Backend.await(() -> true);
        // FragmentPagerAdapter's instantiateItem returns the page fragment it has already added,
        // so this reaches the live Course Content page.
        ExpandableListView units = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView().findViewById(R.id.exp_list);
        ExpandableListAdapter adapter = units.getExpandableListAdapter();
        // Rows are built directly with a null convertView, so each check sees a fresh row,
        // independent of the list's layout.
        View cheatSheet = adapter.getChildView(0, 1, false, null, units);
        assertEquals("Python Cheat Sheet", text(cheatSheet.findViewById(R.id.txtModuleTitle)));
        assertEquals(View.VISIBLE, cheatSheet.findViewById(R.id.imgModile).getVisibility());
        // Only the cheat-sheet row is expected to show imgModile; the first module's row keeps it
        // hidden.
        assertEquals(View.GONE, adapter.getChildView(0, 0, false, null, units).findViewById(R.id.imgModile).getVisibility());

        // A download in progress reports through the progress broadcast.
        AppUtils.broadcastProgress(home, (Module) adapter.getChild(1, 0), "12", "https://media.example/videos/6.mp4", 40);
        Backend.await(() -> true);
        // Rebuilt after the broadcast, so the row reflects the updated progress state.
        View loading = adapter.getChildView(1, 0, false, null, units);
        assertEquals(View.VISIBLE, loading.findViewById(R.id.progressBar).getVisibility());
        assertEquals("40%", text(loading.findViewById(R.id.txtProgress)));
    }
    @Test
    public void leavingMyCourseDetailsBeforeItsLoadFailsIsQuiet() {
        HomeActivity home = home().get();
        // Home's own startup requests settle first, so stopping the server fails only the details
        // request.
        assertTrue(Backend.await(Backend::settled));
        server.stop();   // offline: the details request fails
        Bundle arguments = new Bundle();
        arguments.putString("course_id", "501");
        MyCourseDetailsFragment details = new MyCourseDetailsFragment();
        details.setArguments(arguments);
        home.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, details).addToBackStack(null).commit();
        // Runs the commit now, so the fragment starts its request before being removed.
        home.getSupportFragmentManager().executePendingTransactions();
        // Removes the fragment immediately while its request is still failing.
        home.getSupportFragmentManager().popBackStackImmediate();
        // A crash-free settle after the fragment is gone is the whole check.
        assertTrue(Backend.await(Backend::settled));
    }

    @Test
    public void assignsABoughtCourseToTheBatchPickedOnTheBatchSelectionScreen() {
        ActivityController<HomeActivity> controller = home();
        HomeActivity home = controller.get();
        // Nothing in the program opens the free-course picker; it takes its courses as a bought
        // course's details come from the server, into Home's container, where Home hosts it.
        MyCourseDetails bought = new Gson().fromJson("{\"PostOrder\":\"PO-7003\",\"Course\":{\"id\":\"503\",\"rating\":\"4.5\","
                + "\"display_title\":\"Statistics Essentials\",\"is_selfpaced\":\"0\",\"learners_count\":\"1200\"},"
                + "\"Batch\":[{\"id\":\"311\",\"starts_on\":\"2026-06-14 10:00:00\",\"ends_on\":\"2026-08-09 12:00:00\"},"
                + "{\"id\":\"312\",\"starts_on\":\"2026-06-16 08:30:00\",\"ends_on\":\"2026-08-14 10:30:00\"}]}", MyCourseDetails.class);
        Bundle arguments = new Bundle();
        // The picker reads its courses from a Parcelable list under "array".
        arguments.putParcelableArrayList("array", new ArrayList<>(Collections.singletonList(bought)));
        MyCoursesFragment picker = new MyCoursesFragment();
        picker.setArguments(arguments);
        home.getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.frame_container, picker).commit();
        // Runs the pending commit, so the picker's view exists before its menu and list are used.
        shadowOf(Looper.getMainLooper()).idle();

        // Pressing next before any course is selected only shows the plz_select_batch toast.
        shadowOf(home).clickMenuItem(R.id.action_next);
        assertEquals(home.getString(R.string.plz_select_batch), ShadowToast.getTextOfLatestToast());
        ListView courses = picker.getView().findViewById(R.id.listMyCourses);
        // Selects the only course; next then replaces the picker with BatchAssignFragment.
        courses.performItemClick(courses.getAdapter().getView(0, null, courses), 0, 0);
        shadowOf(home).clickMenuItem(R.id.action_next);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment top = home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        assertTrue(top instanceof BatchAssignFragment);
        assertEquals(home.getString(R.string.title_batch_selection), home.getSupportActionBar().getTitle().toString());

        ListView batches = top.getView().findViewById(R.id.listMyCourses);
        // Position 1 is the second batch, which is why 312 is expected on the server below.
        batches.performItemClick(batches.getAdapter().getView(1, null, batches), 1, 1);
        shadowOf(home).clickMenuItem(R.id.action_done);
        assertTrue(Backend.await(() -> "Batch assign successfully.".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(312, enrolment("503").get("batch_id").getAsInt());
        assertEquals("Ongoing", enrolment("503").get("course_status").getAsString());
        // After a successful assignment, the container is expected to return to HomeFragment.
        assertTrue(Backend.await(() -> home.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof HomeFragment));
    }
}
