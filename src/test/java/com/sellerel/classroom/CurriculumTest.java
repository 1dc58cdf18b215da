/*
 * Drives a purchased course's screen through its header, its five tabs and its bottom grid, and
 * checks each against what the backend server recorded. Each test starts from openCourse() and
 * reads views through the shared text, view and page helpers. server.state.data holds what the app
 * posted, and requests counts the calls whose text matches. gridEntry taps an entry among the
 * grid's first three cells, or else opens the fourth cell's sheet and taps it there, then returns
 * the fragment in the frame container. A back press after each entry returns to the course screen
 * before the next tap.
 */
package com.sellerel.classroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.sellerel.Backend;
import com.sellerel.fragments.CommunityFragment;
import com.sellerel.fragments.ReferralFragment;
import com.sellerel.fragments.TicketListingFragment;
import com.sellerel.ui.activities.postBuyActivity.MyCourseCardActivity;
import com.sellerel.ui.fragments.postBuyFragment.ClassRecordingFragment;
import com.sellerel.ui.fragments.postBuyFragment.CourseContentFragment;
import com.sellerel.ui.fragments.postBuyFragment.FullCurriculumFragment;
import com.sellerel.ui.fragments.postBuyFragment.GetStartedFragment;
import com.sellerel.ui.fragments.postBuyFragment.PreRecordedFragment;

import org.junit.Test;

import co.edureka.app.R;

/** A course's curriculum: its header, each tab, and each entry of the bottom grid. */
public class CurriculumTest extends Classroom {

    /**
     * Covers the first screen of a course: the progress header, the upcoming list, the preselected
     * tab, and one download from the Course Content tab.
     */
    @Test
    public void showsTheHeaderAndEachTabAndDownloadsACourseFile() {
        MyCourseCardActivity course = openCourse();
        assertEquals("40%", text(course.findViewById(R.id.tvValue)));
        assertEquals(2, ((RecyclerView) course.findViewById(R.id.reyUpComing)).getAdapter().getItemCount());
        TabLayout tabs = course.findViewById(R.id.tabLayout);
        assertEquals(5, tabs.getTabCount());
        assertEquals(1, ((ViewPager) course.findViewById(R.id.viewpager)).getCurrentItem());   // the server's tabToOpen
        // Exactly one course-detail request is made, so building the tabs does not fetch the
        // details again.
        assertEquals(1, server.requests.stream().filter(r -> r.contains("/lms-details/501/")).count());

        // Course Content: the first unit's modules; the file row downloads its file.
        RecyclerView modules = page(course, CourseContentFragment.class).getView().findViewById(R.id.recycleView);
        // The downloadable file is the last row of the module list, so its position is the item
        // count minus one.
        int file = modules.getAdapter().getItemCount() - 1;
        assertEquals("Setup Guide", text(view(modules, file, R.id.tvName)));
        // Storage permissions are granted before the tap, so the click goes on to the download.
        shadowOf((Application) context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        view(modules, file, R.id.itemRelative).performClick();
        // The download is only known to have happened once the server holds one entry under
        // downloadedModules.
        assertTrue(Backend.await(() -> server.state.data.getAsJsonArray("downloadedModules").size() == 1));
        JsonObject downloaded = server.state.data.getAsJsonArray("downloadedModules").get(0).getAsJsonObject();
        // Module and unit ids are joined into one string, so a single assert checks module 5 in
        // unit 11.
        assertEquals("5/11", downloaded.get("module_id").getAsString() + "/" + downloaded.get("unit_id").getAsString());
        // The file itself is fetched once, apart from the module record posted above.
        assertEquals(1, requests("GET /course-files/setup-guide.pdf"));

        selectTab(course, 0);
        // The Getting Started page's first child is the visible element whose text is checked.
        View gettingStarted = ((ViewGroup) page(course, GetStartedFragment.class).getView()).getChildAt(0);
        assertTrue(gettingStarted.isShown());
        assertEquals(context.getString(R.string.getting_started), text(gettingStarted));
        selectTab(course, 2);
        assertEquals("Recorded Sessions", text(page(course, PreRecordedFragment.class).getView().findViewById(R.id.tvTitle)));
        selectTab(course, 3);
        RecyclerView recordings = page(course, ClassRecordingFragment.class).getView().findViewById(R.id.recycleClassesRecored);
        assertEquals("Class 1: Python Basics", text(view(recordings, 0, R.id.tvVideoName)));
        selectTab(course, 4);
        // Opening the library tab makes one library-structure request.
        assertTrue(Backend.await(() -> requests("/library/library-structure") == 1));
        // Selecting tab 1 again restyles tab 4's custom view with the unselected colour.
        selectTab(course, 1);   // the last tab goes back to its unselected look
        assertEquals(context.getResources().getColor(R.color.unselected_color), ((TextView) tabs.getTabAt(4).getCustomView()).getCurrentTextColor());
    }

    /**
     * Builds the cell with a null convertView and reads its tvItem label, so the cell need not be
     * on screen.
     */
    private static String title(GridView grid, int i) {
        return text(grid.getAdapter().getView(i, null, grid).findViewById(R.id.tvItem));
    }

    /** Taps a bottom-grid entry (through the "More" sheet when it is not on the grid), returns what shows. */
    private static Object gridEntry(MyCourseCardActivity course, String entry) {
        GridView grid = course.findViewById(R.id.bottomTab);
        // Searches only the first three cells; when no title matches, at stops at 3, the fourth
        // cell. For example, "Certificate" is not among the first three, so cell 3 is tapped and
        // its sheet is searched.
        int at = 0;
        while (at < 3 && !title(grid, at).equals(entry))
            at++;
        // The view argument is null and the position doubles as the id.
        grid.performItemClick(null, at, at);
        // The condition is already true, so this only waits on the app before the sheet or screen
        // is looked up.
        Backend.await(() -> true);
        if (at == 3) {
            FullCurriculumFragment curriculum = (FullCurriculumFragment) course.getSupportFragmentManager().findFragmentByTag("OPEN_CURRICULUM_FULL_FRAGMENT");
            // The sheet is a DialogFragment that FullCurriculumFragment keeps under the tag
            // DiscardWarningDialog, and its grid is bottomMenuGrid.
            GridView more = ((DialogFragment) curriculum.getChildFragmentManager().findFragmentByTag("DiscardWarningDialog")).getDialog().findViewById(R.id.bottomMenuGrid);
            // The loop does not stop at the first match, so a title listed twice is tapped twice.
            for (int i = 0; i < more.getCount(); i++) {
                if (title(more, i).equals(entry))
                    more.performItemClick(null, i, i);
            }
            Backend.await(() -> true);
        }
        // Returns whatever fragment fills frame_container, so callers can check its type or read
        // its views.
        return course.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /**
     * Opens each bottom-grid entry in turn, checks what it shows or sends, and goes back before
     * the next.
     */
    @Test
    public void opensEachEntryOfTheBottomGrid() {
        MyCourseCardActivity course = openCourse();
        gridEntry(course, "Grades");
        assertEquals("B+", text(course.findViewById(R.id.tvGrade)));
        course.onBackPressed();

        // Class schedule: rating an attended class stores the ratings; the reloaded list shows them.
        gridEntry(course, "Class Schedule");
        RecyclerView classes = course.findViewById(R.id.classScheduleRecycle);
        // The schedule loads after the screen opens, so the list has no adapter until the answer
        // arrives.
        assertTrue(Backend.await(() -> classes.getAdapter() != null));
        // Row 1's button is tapped first, and the ratings are then set and submitted at position
        // 2.
        view(classes, 1, R.id.tvButton).performClick();
        ((RatingBar) view(classes, 2, R.id.intstructorRating)).setRating(4);
        ((RatingBar) view(classes, 2, R.id.contentRating)).setRating(5);
        view(classes, 2, R.id.tvSubmit).performClick();
        // Two schedule requests, the first load and the reload after the submit, with three rows
        // afterwards.
        assertTrue(Backend.await(() -> requests("/class-schedule/501") == 2 && classes.getAdapter().getItemCount() == 3));
        // The stored ratings now show on row 1, and a zero delta makes the float compare exact.
        assertEquals(4f, ((RatingBar) view(classes, 1, R.id.intstructorRating)).getRating(), 0f);
        assertEquals(5f, ((RatingBar) view(classes, 1, R.id.contentRating)).getRating(), 0f);
        course.onBackPressed();

        gridEntry(course, "PLM");
        ((EditText) course.findViewById(R.id.etDes)).setText("Help with pandas merges");
        course.findViewById(R.id.tvSubmit).performClick();
        assertTrue(Backend.await(() -> course.findViewById(R.id.sucessLayout).getVisibility() == View.VISIBLE));
        // The help request is stored with the course id 501.
        assertEquals("501", server.state.data.getAsJsonArray("plmRequests").get(0).getAsJsonObject().get("course_id").getAsString());
        course.onBackPressed();

        gridEntry(course, "Masters");
        assertEquals("Data Scientist Masters Program", text(view(course.findViewById(R.id.courseRecycle), 2, R.id.tvCourseName)));
        course.onBackPressed();
        assertTrue(gridEntry(course, "Forum") instanceof CommunityFragment);
        course.onBackPressed();
        assertTrue(gridEntry(course, "Support") instanceof TicketListingFragment);
        course.onBackPressed();
        assertTrue(gridEntry(course, "Referral") instanceof ReferralFragment);
        course.onBackPressed();

        gridEntry(course, "Certificate");
        // The certificate opens as a new activity whose data extra carries the certificate address
        // for course 501.
        Intent certificate = shadowOf(course).getNextStartedActivity();
        assertEquals("https://www.courses.example/certificates/501/asha-rao", certificate.getStringExtra("data"));
    }
}
