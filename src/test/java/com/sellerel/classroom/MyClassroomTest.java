/*
 * Checks the home screen's My Classroom list after a signed-in launch: the course cards and their
 * category filter, the not-enrolled notice, and the feedback and referral parts of the first card.
 * Each test takes its activity from home().get() and reads the cards through myCourses. What the
 * app sent is read back from server.state.data or counted with requests. The feedback test goes
 * through the card's steps in order (rating, liked, disliked, suggestions, submit) and then uses
 * the referral box on the same card.
 */
package com.sellerel.classroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sellerel.Backend;
import com.sellerel.ui.activities.HomeActivity;
import com.sellerel.ui.custom_view.chipsView.ChipsInput;

import org.junit.Test;

import java.time.Duration;

import app.prefs.EncryptedPrefs;
import co.edureka.app.R;

/** My Classroom: the enrolled courses, the category filter, a card's feedback with the suggestion picker, its referral. */
public class MyClassroomTest extends Classroom {

    /**
     * The unfiltered list shows the Individual Courses category; picking another category relabels
     * the filter and narrows the cards.
     */
    @Test
    public void listsTheCoursesAndFiltersThemByCategory() {
        HomeActivity home = home().get();
        RecyclerView cards = myCourses(home);
        assertEquals("Individual Courses", text(home.findViewById(R.id.tvCourseFilter)));
        assertEquals(2, cards.getAdapter().getItemCount());
        // The first card's class time is shown in 12-hour form with AM or PM.
        assertEquals("07:45 PM", text(view(cards, 0, R.id.tvClassTime)));
        assertEquals("Self-Paced", text(view(cards, 1, R.id.tvCourseStatus)));

        home.findViewById(R.id.tvCourseFilter).performClick();
        RecyclerView filters = home.findViewById(R.id.recycleFilterCourses);
        assertEquals(2, filters.getAdapter().getItemCount());   // the empty "Cloud Track" tab is dropped
        // Row 1 of the filter list is the Masters Program category.
        view(filters, 1, R.id.tvCourseType).performClick();
        // The list is looked up again after the filter before its items are counted.
        cards = home.findViewById(R.id.recyclerVertical);
        assertEquals("Masters Program", text(home.findViewById(R.id.tvCourseFilter)));
        assertEquals(1, cards.getAdapter().getItemCount());
        assertEquals("Statistics Essentials", text(view(cards, 0, R.id.tvCourseTitle)));
    }

    /**
     * A user flagged as not a customer sees the notice, and no course or batch request is made.
     */
    @Test
    public void aUserWhoIsNoCustomerGetsTheNotEnrolledNoticeWithoutARequest() {
        HomeActivity home = home().get();
        // The flag is changed after Home has started, so only the drawer tap that follows reads
        // it.
        EncryptedPrefs.putBoolean(context, "edureka", "isCustomer", false);
        ListView drawer = home.findViewById(R.id.list_slidermenu);
        // Drawer row 1 opens My Classroom; the same view serves as the click's view argument.
        drawer.performItemClick(drawer.getAdapter().getView(1, null, drawer), 1, 1);
        Backend.await(() -> true);
        assertEquals(View.VISIBLE, home.findViewById(R.id.not_enrolled_widget).getVisibility());
        // Adding both counts checks that neither request was made.
        assertEquals(0, requests("/mycourses") + requests("/get-upcoming-batches"));
    }

    /**
     * Fills the first card's feedback steps, picks two suggestions in two ways, sends it, and then
     * sends a referral from the same card.
     */
    @Test
    public void sendsACardsFeedbackWithPickedSuggestionsAndItsReferral() {
        HomeActivity home = home().get();
        RecyclerView cards = myCourses(home);
        GridView rating = (GridView) view(cards, 0, R.id.feedbackGrid);
        // The cell at adapter position 10 of the rating grid is built and tapped.
        rating.getAdapter().getView(10, null, rating).performClick();
        view(cards, 0, R.id.layoutSecondOption2).performClick();
        ((EditText) view(cards, 0, R.id.layoutSecondOptionDes)).setText("Hands-on projects");
        view(cards, 0, R.id.layoutSecondSubmit).performClick();
        view(cards, 0, R.id.layoutThirdOption3).performClick();
        ((EditText) view(cards, 0, R.id.layoutThirdOptionDes)).setText("Slow support replies");
        view(cards, 0, R.id.layoutThirdSubmit).performClick();

        // Step 3: a suggestion typed into the chips, then one from the picker a chip tap opens.
        ChipsInput chips = (ChipsInput) view(cards, 0, R.id.chips_input);
        ((EditText) chips.getChildAt(1)).setText("mach");
        chips.filterableListView.getChildAt(0).performClick();
        ((ViewGroup) ((ViewGroup) chips.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
        // Running the main looper lets the picker's fragment transaction finish, so the tag lookup
        // below finds it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("COURSE_SUGGESTION_FRAGMENT");
        ((EditText) picker.getView().findViewById(R.id.suggestionSearchText)).setText("DEV");
        RecyclerView suggestions = picker.getView().findViewById(R.id.list);
        assertEquals(1, suggestions.getAdapter().getItemCount());
        row(suggestions, 0).performClick();

        view(cards, 0, R.id.layoutFourSubmit).performClick();
        assertTrue(Backend.await(() -> server.state.data.getAsJsonArray("courseFeedback").size() == 1));
        JsonObject feedback = server.state.data.getAsJsonArray("courseFeedback").get(0).getAsJsonObject();
        assertEquals("Hands-on projects", feedback.get("most_liked").getAsString());
        assertEquals(1, feedback.get("support_rating_negative").getAsInt());
        // Suggestions are joined with commas in the order they were added: the typed one first,
        // then the picked one.
        assertEquals("Machine Learning with Python,DevOps Foundations", feedback.get("other_course").getAsString());
        // the strip hides 3 s after the server's answer reaches the card
        assertTrue(Backend.await(() -> {
            // Each poll moves the main looper clock on by 3 s, so the delayed hide runs as soon as
            // the server's answer has reached the card.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            return view(cards, 0, R.id.linFeedbackLayout).getVisibility() == View.GONE;
        }));

        // Referral: a malformed address is refused before any request.
        ((EditText) view(cards, 0, R.id.etRefEmailId)).setText("ravi@example.com, not-an-address");
        view(cards, 0, R.id.tvInvite).performClick();
        // One malformed address in the comma list makes the whole input invalid.
        assertEquals("Please enter a valid email id.", text(view(cards, 0, R.id.tvInviteStatus)));
        ((EditText) view(cards, 0, R.id.etRefEmailId)).setText("ravi@example.com, meera@example.com");
        view(cards, 0, R.id.tvInvite).performClick();
        assertTrue(Backend.await(() -> text(view(cards, 0, R.id.tvInviteStatus)).startsWith("Thank you")));
        // The two addresses are split at the comma, trimmed of the space after it, and sent as a
        // JSON array under shareitto.
        assertEquals("[\"ravi@example.com\",\"meera@example.com\"]",
                server.state.data.getAsJsonArray("referralInvites").get(0).getAsJsonObject().get("shareitto").toString());
    }
}
