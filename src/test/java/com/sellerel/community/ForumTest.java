/*
 * Robolectric tests that drive the forum screens against a BackendServer whose JSON state,
 * server.state.data, the tests may edit before a screen opens and read afterwards to see what the
 * app stored. Each test reaches a screen through the drawer or by starting an activity with
 * extras, clicks and types into it, and waits with Backend.await for the asynchronous loads. It
 * then checks both the views and the stored records. The helpers below keep the adapter offsets in
 * one place: the posts list has one row before the first post and two non-post rows in all.
 */
package com.sellerel.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sellerel.Backend;
import com.sellerel.model.forum.Comment;
import com.sellerel.model.forum.Post;
import com.sellerel.ui.activities.AskQuestion;
import com.sellerel.ui.activities.CreateForumPostActivity;
import com.sellerel.ui.activities.ForumAnsComments;
import com.sellerel.ui.activities.ForumDetailActivity;
import com.sellerel.ui.activities.HomeActivity;

import org.junit.Test;

import co.edureka.app.R;

/** The forum: posts of my course, a post, likes, follows, answers, votes, new threads and questions. */
public class ForumTest extends CommunityScreens {
    /**
     * Reads a record by id from the server's "forumPosts" collection through the inherited stored
     * helper; answers live there too, as the vote test reads answer 1101 this way.
     */
    private JsonObject item(String postid) {
        return stored("forumPosts", postid);
    }

    /**
     * Waits for more than two adapter rows, because the list holds two rows besides the posts, so
     * a count above two means at least one post has arrived.
     */
    private ListView forum(Fragment screen) {
        ListView posts = screen.getView().findViewById(R.id.listPosts);
        assertTrue(Backend.await(() -> posts.getAdapter() != null && posts.getAdapter().getCount() > 2));
        return posts;
    }

    /**
     * Skips the leading non-post row: post i sits at adapter position i + 1, so title(posts, 0)
     * reads item 1.
     */
    private static String title(ListView posts, int i) {
        return ((Post) posts.getAdapter().getItem(i + 1)).getQaPost().getTitle();
    }

    @Test
    public void drawerListsMyCoursePostsNewestFirstAndOpensOne() {
        HomeActivity home = home();
        ListView posts = forum(drawer(home, 2));
        // Three stored posts plus the two non-post rows.
        assertEquals(3 + 2, posts.getAdapter().getCount());
        assertEquals("When is assignment 2 due for our batch?", title(posts, 0));
        // Adapter position 3 is post index 2, so the detail screen must show title(posts, 2).
        posts.performItemClick(null, 3, 3);
        View detail = follow(home, ForumDetailActivity.class).getWindow().getDecorView();
        assertTrue(Backend.await(() -> text(detail, R.id.txtTitle).equals(title(posts, 2))));
        // One stored answer plus the list's two other rows.
        assertEquals(1 + 2, ((ListView) detail.findViewById(R.id.listComments)).getAdapter().getCount());
    }

    @Test
    public void forumNotOpenToMeShowsNotAvailable() {
        // Dropping the signed-in user's enrolment leaves them no course forum, so the error layout
        // replaces the list.
        server.state.data.getAsJsonObject("enrolments").remove("101");
        View screen = drawer(home(), 2).getView();
        assertTrue(Backend.await(() -> screen.findViewById(R.id.layout_error).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, screen.findViewById(R.id.listPosts).getVisibility());
    }

    /**
     * Signs in first, then waits for a non-empty title, so the post has loaded before any like,
     * follow or answer is clicked.
     */
    private ForumDetailActivity open(String postId) {
        signIn();
        ForumDetailActivity detail = start(ForumDetailActivity.class, new Intent().putExtra("id", postId)
                .putExtra("name", "Python for Data Science Community").putExtra("contentType", "Course Community"));
        assertTrue(Backend.await(() -> ((TextView) detail.findViewById(R.id.txtTitle)).length() > 0));
        return detail;
    }

    @Test
    public void likeUnlikeAndFollowAPostAreKeptAndReported() {
        ForumDetailActivity detail = open("1001");
        // The signed-in user's id as the server writes it into the likes and followers arrays.
        JsonPrimitive me = new JsonPrimitive("101");
        detail.findViewById(R.id.txtLike).performClick();
        assertTrue(Backend.await(() -> item("1001").getAsJsonArray("likes").contains(me)));
        detail.findViewById(R.id.txtLike).performClick();
        // An empty likes array after the unlike shows the post started with no likes.
        assertTrue(Backend.await(() -> item("1001").getAsJsonArray("likes").size() == 0));
        detail.findViewById(R.id.txtFollow).performClick();
        assertTrue(Backend.await(() -> item("1001").getAsJsonArray("followers").contains(me)));

        // Back press sets the result the list screen receives. After a like and an unlike there is
        // no like-value extra, while the follow comes back as follow-value true.
        detail.onBackPressed();
        Intent result = shadowOf(detail).getResultIntent();
        assertFalse(result.hasExtra("like-value"));
        assertTrue(result.getBooleanExtra("follow-value", false));
    }

    @Test
    public void emptyAnswerIsRefusedAndAnAnswerShowsInTheReloadedPost() {
        ForumDetailActivity detail = open("1001");
        // Submitting with an empty field must set an error and send nothing; server.requests
        // records each call as "METHOD path".
        detail.findViewById(R.id.btnPostComment).performClick();
        assertNotNull(((EditText) detail.findViewById(R.id.edtComment)).getError());
        assertFalse(server.requests.contains("POST /api/1.0/forumAddComment"));

        type(detail.getWindow().getDecorView(), R.id.edtComment, "Also check the encoding argument.");
        detail.findViewById(R.id.btnPostComment).performClick();
        ListView answers = detail.findViewById(R.id.listComments);
        // Before posting there were 1 + 2 rows; one more answer makes four, and the new one is
        // read at position 3.
        assertTrue(Backend.await(() -> answers.getAdapter().getCount() == 1 + 3));
        assertEquals("Also check the encoding argument.", ((Comment) answers.getAdapter().getItem(3)).getQaAnswer().getContent());
    }

    @Test
    public void answerCommentsPageWithoutRepeatsAndVotesToggle() {
        // A second user, whose vote is stored under key "102" further down.
        Backend.signIn(server, context, "ben.okafor@example.com");
        // The extras carry the answer shown at the top, its vote counts and the user's vote, and
        // total_count 10, the number of comments the screen can page through.
        ForumAnsComments screen = start(ForumAnsComments.class, new Intent().putExtra("answerId", "1101").putExtra("postId", "101")
                .putExtra("postby", "Asha Rao").putExtra("time", "2024-01-15 11:00:00").putExtra("desc", "Pass sep=';' to read_csv.")
                .putExtra("voteupcount", "1").putExtra("votedowncount", "0").putExtra("votetype", "up").putExtra("total_count", 10));
        ListView list = screen.findViewById(R.id.listForumDetails);
        // First page: eight comments plus one extra row.
        assertTrue(Backend.await(() -> list.getAdapter().getCount() == 1 + 8));
        // a row shows who commented and what; a recycled row shows the next comment alone
        View row = list.getAdapter().getView(2, list.getAdapter().getView(1, null, list), list);
        assertEquals("Asha commented on ", text(row, R.id.txtName));
        assertEquals("Yes, use sep='\\t'.", text(row, R.id.txtTicketDesc));
        assertEquals(R.drawable.empty_user, shadowOf(((ImageView) row.findViewById(R.id.imgTicket)).getDrawable()).getCreatedFromResId());
        // A 20000-pixel layout puts the end of the list on screen, which makes the screen load the
        // rest. The count stops at 1 + 10, matching total_count, with the last comment, 1210, at
        // position 10.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        assertTrue(Backend.await(() -> list.getAdapter().getCount() == 1 + 10));
        assertEquals("1210", ((Comment) list.getAdapter().getItem(10)).getQaAnswer().getPostid());

        View votes = screen.getWindow().getDecorView();
        // Counts are rendered with a leading space. The down-vote moves the count from up to down:
        // up " 0", down " 1", and the server stores "down" under user 102.
        screen.findViewById(R.id.lay_downvote).performClick();
        assertTrue(Backend.await(() -> text(votes, R.id.txtDownVotes).equals(" 1")));
        assertEquals(" 0", text(votes, R.id.txtUpVotes));
        assertEquals("down", item("1101").getAsJsonObject("votes").get("102").getAsString());
        // A second tap on the same vote undoes it: the count returns to " 0" and the user's key is
        // removed.
        screen.findViewById(R.id.lay_downvote).performClick();
        assertTrue(Backend.await(() -> text(votes, R.id.txtDownVotes).equals(" 0")));
        assertFalse(item("1101").getAsJsonObject("votes").has("102"));

        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void newThreadNeedsADescriptionThenTopsTheList() {
        HomeActivity home = home();
        ListView posts = forum(drawer(home, 2));
        // The started intent is peeked rather than taken, so it can be handed back with the create
        // screen's result below.
        home.findViewById(R.id.fab).performClick();
        Intent request = shadowOf(home).peekNextStartedActivity();
        CreateForumPostActivity create = follow(home, CreateForumPostActivity.class);
        View form = create.getWindow().getDecorView();
        type(form, R.id.edtTitle, "Plotting two axes");
        // Only a title was entered, so the form must refuse and stay open.
        create.findViewById(R.id.btnPostThread).performClick();
        assertFalse(create.isFinishing());

        type(form, R.id.edtDescription, "How do I share the x axis between subplots?");
        create.findViewById(R.id.btnPostThread).performClick();
        assertTrue(Backend.await(create::isFinishing));
        // Robolectric does not pass results back by itself; this delivers the create screen's
        // result code and intent to home as its activity result.
        shadowOf(home).receiveResult(request, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        // Four posts plus two rows, with the new thread first.
        assertTrue(Backend.await(() -> posts.getAdapter().getCount() == 4 + 2 && "Plotting two axes".equals(title(posts, 0))));
        // The server stored the new thread as record 5000 in category "21", the same category the
        // video question below lands in.
        assertEquals("21", item("5000").get("categoryid").getAsString());
    }

    @Test
    public void questionFromAVideoGoesToTheCourseForumWithItsReference() {
        signIn();
        // The extras describe a point in a course video: time, course, module, unit and batch.
        AskQuestion ask = start(AskQuestion.class, new Intent().putExtra("time", "12:40").putExtra("course_id", "501")
                .putExtra("unit_id", "3").putExtra("module_id", "31").putExtra("course_name", "Python for Data Science")
                .putExtra("module_name", "Reading files").putExtra("unit_name", "Pandas").putExtra("name", "Course Content")
                .putExtra("batch_id", 301).putExtra("NO_FORUM_REFERENCE", false));
        View form = ask.getWindow().getDecorView();
        type(form, R.id.questionText, "Why does read_csv skip my header?");
        // "short" is too short a description, so the error message must show.
        type(form, R.id.descriptionText, "short");
        ask.findViewById(R.id.submitButton).performClick();
        assertEquals(View.VISIBLE, ask.findViewById(R.id.descriptionErrorMessage).getVisibility());

        type(form, R.id.descriptionText, "The first row disappears at 12:40.");
        ask.findViewById(R.id.submitButton).performClick();
        assertTrue(Backend.await(() -> ask.findViewById(R.id.success_frame_container).getVisibility() == View.VISIBLE));
        JsonObject post = item("5000");
        assertEquals("21", post.get("categoryid").getAsString());
        // The stored content starts with the description and also names the module, which is the
        // reference from the video.
        assertTrue(post.get("content").getAsString().startsWith("The first row disappears at 12:40."));
        assertTrue(post.get("content").getAsString().contains("Reading files"));
    }
}
