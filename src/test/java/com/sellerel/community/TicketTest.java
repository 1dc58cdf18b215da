/*
 * Robolectric tests for support tickets against a BackendServer whose stored tickets, each with an
 * "answers" array, are read afterwards to check what the app sent. The ticket list is a
 * RecyclerView in drawer tab 6 with a switch between open and closed tickets. Only rows that have
 * been laid out exist as children, so the helpers measure the list to a fixed tall size before
 * reading rows and wait for any page load to end. The detail, reply and create screens are started
 * directly with extras, then checked both on screen and in the stored ticket.
 */
package com.sellerel.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sellerel.Backend;
import com.sellerel.model.tickets.Comment;
import com.sellerel.ui.activities.HomeActivity;
import com.sellerel.ui.activities.TicketCreateActivity;
import com.sellerel.ui.activities.TicketReplyActivity;
import com.sellerel.ui.activities.TicketsDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import co.edureka.app.R;

/** Support tickets: the open and closed lists, a ticket's replies, new tickets, rating and reopening. */
public class TicketTest extends CommunityScreens {
    /**
     * The newest entry of a ticket's answers array. It fails on a ticket with no answers, since
     * the index would be -1.
     */
    private JsonObject lastAnswer(String ticketId) {
        JsonArray answers = stored("tickets", ticketId).getAsJsonArray("answers");
        return answers.get(answers.size() - 1).getAsJsonObject();
    }

    /**
     * Waits for an exact count, so a test can tell the open list from the closed one by its size.
     */
    private RecyclerView tickets(HomeActivity home, int count) {
        RecyclerView list = drawer(home, 6).getView().findViewById(R.id.recycler_view);
        assertTrue(Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count));
        return list;
    }

    /** Lays the whole list out and returns the rows' titles. */
    private static Set<String> titles(RecyclerView list) {
        // Exact specs of 1080 by 20000 pixels make the RecyclerView lay out every row these tests
        // load as a child. Titles go into a set, so repeated rows would make its size smaller than
        // the item count.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++)
            titles.add(text(list.getChildAt(i), R.id.txt_title));
        return titles;
    }

    /** Lays the list out and waits for the next page it may ask for, so rows keep their positions. */
    private static void settle(HomeActivity home, RecyclerView list) {
        titles(list);
        // The second layout picks up any rows the awaited page added, so child indexes match
        // adapter positions.
        assertTrue(Backend.await(() -> home.findViewById(R.id.layout_footer).getVisibility() == View.GONE));
        titles(list);
    }

    @Test
    public void openAndClosedListsPageTenAtATimeWithoutRepeats() {
        // Adds ten copies of ticket 2002 with ids 3001 to 3010. Together with the stored open
        // tickets this makes 12 open ones, more than the first page of ten.
        for (int i = 1; i <= 10; i++) {
            JsonObject extra = stored("tickets", "2002").deepCopy();
            extra.addProperty("postid", String.valueOf(3000 + i));
            extra.addProperty("title", "Extra question " + i);
            server.state.data.getAsJsonArray("tickets").add(extra);
        }
        HomeActivity home = home();
        RecyclerView list = tickets(home, 10);
        SwitchCompat closed = home.findViewById(R.id.switch_ticket);
        // The closed list holds one ticket.
        closed.setChecked(true);
        assertTrue(Backend.await(() -> list.getAdapter().getItemCount() == 1));
        // Clearing the log here means only page requests made after this last reload are counted
        // below.
        ShadowLog.clear();
        closed.setChecked(false);
        assertTrue(Backend.await(() -> list.getAdapter().getItemCount() == 10));
        assertTrue(text(home.getWindow().getDecorView(), R.id.txt_switcher_status).contains("12"));

        // Showing the tenth extra row reaches the end of the first page, which makes the list
        // fetch the remaining two.
        assertTrue(titles(list).contains("Extra question 10"));
        assertTrue(Backend.await(() -> list.getAdapter().getItemCount() >= 12));
        assertEquals(12, titles(list).size());
        assertEquals(12, list.getAdapter().getItemCount());
        // Each page is asked for once, however often the list was reloaded before.
        List<String> asked = ShadowLog.getLogsForTag("TicketListingFragment").stream()
                .map(l -> l.msg).filter(m -> m.startsWith("onLoadMore")).collect(Collectors.toList());
        // The set and the list have the same size only if no onLoadMore message repeats; the list
        // itself is the failure message.
        assertEquals(asked.toString(), new HashSet<>(asked).size(), asked.size());
    }

    /**
     * The detail list holds one row before the replies and one after them, hence 1 + rows + 1;
     * reply(i) skips the first row.
     */
    private static ListView replies(Activity detail, int rows) {
        ListView list = detail.findViewById(R.id.listTicketDetail);
        assertTrue(Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 + rows + 1));
        return list;
    }

    private static String reply(ListView list, int i) {
        return ((Comment) list.getAdapter().getItem(1 + i)).getQaAnswer().getContent();
    }

    @Test
    public void aTicketShowsItsNewestRepliesAndMyReplyKeepsThem() {
        HomeActivity home = home();
        RecyclerView list = tickets(home, 2);
        // Settling first makes child 1 the second ticket, the one with id 2001.
        settle(home, list);
        list.getChildAt(1).findViewById(R.id.layout_parent).performClick();
        TicketsDetailActivity detail = follow(home, TicketsDetailActivity.class);
        ListView replies = replies(detail, 5);
        // The ticket's title appears in the detail list itself.
        assertEquals("Module 3 video does not play", text(replies, R.id.txtTitle));
        assertEquals("Please try again now.", reply(replies, 0));

        detail.findViewById(R.id.btnPostComment).performClick();
        assertNotNull(((EditText) detail.findViewById(R.id.edtComment)).getError());
        type(replies, R.id.edtComment, "Works now, thank you.");
        detail.findViewById(R.id.btnPostComment).performClick();
        // Seven rows after posting, with the new reply first and the earlier newest moved to index
        // 1; the server appends it at the end of the answers array.
        assertTrue(Backend.await(() -> replies.getAdapter().getCount() == 1 + 5 + 1 && "Works now, thank you.".equals(reply(replies, 0))));
        assertEquals("Please try again now.", reply(replies, 1));
        assertEquals("Works now, thank you.", lastAnswer("2001").get("content").getAsString());
    }

    /**
     * Taps the toolbar's done item and requires the screen to finish with RESULT_OK.
     */
    private void done(TicketReplyActivity screen) {
        shadowOf(screen).clickMenuItem(R.id.action_done);
        assertTrue(Backend.await(screen::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void answerAQuestionAndCommentOnAnAnswer() {
        signIn();
        // replyTo 2 answers the question of ticket 2002.
        TicketReplyActivity answer = start(TicketReplyActivity.class, new Intent().putExtra("replyTo", 2).putExtra("ticket_id", "2002").putExtra("name", "Certificate name misspelt"));
        // An empty reply shows a toast, and done is not called yet.
        shadowOf(answer).clickMenuItem(R.id.action_done);
        assertEquals(context.getString(R.string.plz_enter_rply), ShadowToast.getTextOfLatestToast());
        type(answer.getWindow().getDecorView(), R.id.edt_desc, "It should read Rao.");
        done(answer);
        assertEquals("It should read Rao.", lastAnswer("2002").get("content").getAsString());

        // replyTo 3 comments on an answer. The test expects the entry in ticket 2001's answers
        // with type "C" and parentid "2101", the value passed as ticket_id.
        TicketReplyActivity comment = start(TicketReplyActivity.class, new Intent().putExtra("replyTo", 3).putExtra("ticket_id", "2101").putExtra("id", "2001"));
        type(comment.getWindow().getDecorView(), R.id.edt_desc, "Clearing the cache did not help.");
        done(comment);
        assertEquals("C", lastAnswer("2001").get("type").getAsString());
        assertEquals("2101", lastAnswer("2001").get("parentid").getAsString());
    }

    @Test
    public void newTicketNeedsADescriptionAndLandsInTheOpenList() {
        signIn();
        TicketCreateActivity create = start(TicketCreateActivity.class, new Intent());
        assertTrue(Backend.await(() -> create.findViewById(R.id.btn_submit) != null));
        View form = create.getWindow().getDecorView();
        // Both spinners have the id spinner_course, so each is looked up inside its own layout.
        Spinner course = create.findViewById(R.id.layout_course).findViewById(R.id.spinner_course);
        Spinner category = create.findViewById(R.id.layout_category).findViewById(R.id.spinner_course);
        // Three entries plus a leading prompt item.
        assertEquals(1 + 3, course.getAdapter().getCount());
        assertEquals(1 + 3, category.getAdapter().getCount());
        // Position 2 is the second course after the prompt, which the server stores as courseId
        // "502".
        course.setSelection(2);
        category.setSelection(1);
        type(form, R.id.et_ticket_question_title, "Lab VM will not start");
        // "Too short" is refused as a description, so no createTicket request goes out.
        type(form, R.id.et_ticket_question_desc, "Too short");
        create.findViewById(R.id.btn_submit).performClick();
        assertFalse(server.requests.contains("POST /api/2.0/createTicket"));

        type(form, R.id.et_ticket_question_desc, "The lab VM stays on 'starting' for an hour.");
        create.findViewById(R.id.btn_submit).performClick();
        assertTrue(Backend.await(create::isFinishing));
        // The progress dialog must be dismissed once the screen finishes.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        JsonObject raised = stored("tickets", "5000");
        assertEquals("502", raised.get("courseId").getAsString());
        assertFalse(raised.get("closed").getAsBoolean());
    }

    @Test
    public void withoutCoursesTheNewTicketFormOpensAndAsksForOne() {
        // Without enrolments the course spinner holds only its prompt, and submitting sends
        // nothing.
        server.state.data.getAsJsonObject("enrolments").remove("101");
        signIn();
        TicketCreateActivity create = start(TicketCreateActivity.class, new Intent());
        assertTrue(Backend.await(() -> create.findViewById(R.id.btn_submit) != null));
        Spinner course = create.findViewById(R.id.layout_course).findViewById(R.id.spinner_course);
        assertEquals(1, course.getAdapter().getCount());
        create.findViewById(R.id.btn_submit).performClick();
        assertFalse(server.requests.contains("POST /api/2.0/createTicket"));
    }

    @Test
    public void aClosedTicketIsRatedAndReopened() {
        signIn();
        ListView replies = replies(start(TicketsDetailActivity.class, new Intent().putExtra("ticket_id", "2003").putExtra("ticket_status", "closeTickets")), 1);
        // Measuring and laying out creates the child rows; child 1 is the single reply, which
        // carries the rating bar on a closed ticket.
        replies.measure(0, 0);
        replies.layout(0, 0, 1080, 20000);
        View rating = replies.getChildAt(1).findViewById(R.id.layout_rating);
        assertEquals(View.VISIBLE, rating.getVisibility());
        rating.findViewById(R.id.txtRateAwesome).performClick();
        assertTrue(Backend.await(() -> lastAnswer("2003").has("ticket_feedback")));
        // The awesome rating is stored as "1" on the last answer, and the rating bar hides.
        assertEquals("1", lastAnswer("2003").get("ticket_feedback").getAsString());
        assertEquals(View.GONE, rating.getVisibility());

        HomeActivity home = home();
        RecyclerView list = tickets(home, 2);
        ((SwitchCompat) home.findViewById(R.id.switch_ticket)).setChecked(true);
        assertTrue(Backend.await(() -> list.getAdapter().getItemCount() == 1));
        settle(home, list);
        // Tapping a closed ticket's status asks for confirmation. Confirming reopens it, so the
        // closed list empties, the stored ticket is no longer closed, and a reopen message is
        // appended.
        list.getChildAt(0).findViewById(R.id.txt_ticket_status).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Backend.await(() -> list.getAdapter().getItemCount() == 0));
        assertFalse(stored("tickets", "2003").get("closed").getAsBoolean());
        assertEquals("You have reopened the ticket", lastAnswer("2003").get("content").getAsString());
    }
}
