/*
 * Robolectric tests that drive the app's video screens against the backend server that the base
 * class Video starts before each test and stops after it. Each test reaches its screen through
 * Video's helpers: player() signs in and walks Course Content to VideoPlayerActivity, and
 * videoViewer() goes through a note to the ModuleDetails viewer. The test then taps views and
 * checks the ExoPlayer state, the views, and what the server recorded in requests or state.data.
 * Positions are read before play() advances the main looper, so they still show where the player
 * was put; after that call the clock has moved.
 */
package com.sellerel.video;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.view.*;
import android.widget.*;

import androidx.mediarouter.app.MediaRouteChooserDialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.cast.framework.CastContext;
import com.google.gson.JsonObject;
import com.sellerel.Backend;
import com.sellerel.exoplayer.*;
import com.sellerel.ui.activities.postBuyActivity.MyCourseCardActivity;
import com.sellerel.ui.activities.postBuyActivity.class_room.video_ppt.ModuleDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import co.edureka.app.R;

/** Playing videos from the curriculum, with bookmarks, raising an issue, the viewer's gestures and casting. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends Video {

    /** The screen's player, as built (its clock not yet moved, so it stands where it was put). */
    private static Player player(Activity screen) {
        // The player is attached to the view some time after setup, so this waits for it and fails
        // the test rather than returning null.
        PlayerView view = screen.findViewById(R.id.player_view);
        assertTrue(Backend.await(() -> view.getPlayer() != null));
        return view.getPlayer();
    }

    /**
     * The full URL the player was given for its current media item, so a test can check which
     * rendition and host were chosen.
     */
    private static String uri(Player player) {
        return player.getCurrentMediaItem().playbackProperties.uri.toString();
    }

    @Test
    public void playsResumesSwitchesAndSendsTheProgressTheCurriculumShows() {
        ActivityController<VideoPlayerActivity> screen = player();
        VideoPlayerActivity activity = screen.get();
        // The module's smallest rendition from the stand-in, at the position the server keeps (120 s).
        Player player = player(activity);
        assertEquals("https://media.example/videos/1.mp4", uri(player));
        // getCurrentPosition is in milliseconds and integer division truncates, so any position
        // from 120000 to 120999 ms passes as 120.
        assertEquals(120, player.getCurrentPosition() / 1000);
        // play idles the main looper 10 ms at a time, with a 5 ms real sleep between rounds, for
        // up to 2000 rounds, so the player's loading threads can reach STATE_READY.
        assertTrue(play(() -> player.getPlaybackState() == Player.STATE_READY));
        // The server records each request as "METHOD path", with no host or query, so this shows
        // the file was fetched from the local server.
        assertTrue(server.requests.contains("GET /videos/1.mp4"));
        // The duration is read only after STATE_READY, once the file has been loaded.
        assertEquals(540, player.getDuration() / 1000);
        activity.findViewById(R.id.one_and_half).performClick();
        // A delta of 0 requires exactly 1.5, with no tolerance.
        assertEquals(1.5f, player.getPlaybackParameters().speed, 0);
        activity.findViewById(R.id.full_screen_btn).performClick();
        // Full screen asks for sensor landscape, so either landscape side is allowed.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());

        // Up next: the next unit's video, at its own remembered position (200 s).
        ExpandableListView upNext = activity.findViewById(R.id.video_listing_view);
        // The up-next list gets its adapter only after the curriculum loads.
        assertTrue(Backend.await(() -> upNext.getExpandableListAdapter() != null));
        // Builds the first child of group 1 with no recycled view and clicks it directly, without
        // the list ever showing it.
        upNext.getExpandableListAdapter().getChildView(1, 0, true, null, upNext).performClick();
        // Read again after the switch, so the URI and position come from the new media item.
        Player next = player(activity);
        assertEquals("https://media.example/videos/6.mp4", uri(next));
        assertEquals(200, next.getCurrentPosition() / 1000);
        assertTrue(play(() -> next.getPlaybackState() == Player.STATE_READY));
        // This fast-forward moves the player from 200 s to the 215 s that is sent on leaving.
        activity.findViewById(R.id.exo_ffwd).performClick();

        // Leaving sends where it stopped (215 s of 780); the curriculum then shows it.
        screen.pause().stop().destroy();
        assertTrue(Backend.await(() -> server.requests.contains("POST /video-watched")));
        // A new course screen, built from the intent the first one used, so it loads the
        // curriculum from the server again.
        MyCourseCardActivity again = Robolectric.buildActivity(MyCourseCardActivity.class, course.getIntent()).setup().get();
        assertTrue(Backend.await(() -> again.findViewById(R.id.viewPager) != null && ((ViewPager) again.findViewById(R.id.viewPager)).getAdapter() != null));
        ((ViewPager) again.findViewById(R.id.viewPager)).setCurrentItem(1);
        // 215 of 780 s is 27.6%, and the status shows 27. row() measures and lays out the list at
        // 1080 by 20000, so row 0 exists.
        assertEquals("In-Progress - 27%", ((TextView) row(again.findViewById(R.id.recycleView), 0).findViewById(R.id.tvStatus)).getText().toString());
    }

    private static View bookmark(Activity activity, int id) {
        // Row 0 of the bookmark list, laid out again on each call, so every check sees the list as
        // it stands after the last change.
        return row(activity.findViewById(R.id.bookmark_list_view), 0).findViewById(id);
    }

    @Test
    public void addsListsEditsAndDeletesABookmark() {
        VideoPlayerActivity activity = player().get();
        Player player = player(activity);
        // With no bookmarks, row 0 holds the no_book view.
        assertEquals(View.VISIBLE, bookmark(activity, R.id.no_book).getVisibility());
        // The frame comes from the video's surface, which a device's renderer gives the TextureView.
        ((TextureView) ((ViewGroup) activity.findViewById(R.id.exo_content_frame)).getChildAt(0)).setSurfaceTexture(new SurfaceTexture(false));
        activity.findViewById(R.id.bookmar_btn).performClick();
        // The player has not run, so the bookmark is taken at 120 s and shown as minutes:seconds.
        assertEquals("02:00", ((TextView) bookmark(activity, R.id.bookmark_time)).getText().toString());
        // Moves away to 300 s first, so the jump back to 120 s can only come from tapping the
        // bookmark.
        player.seekTo(300000);
        bookmark(activity, R.id.front_layout).performClick();
        assertEquals(120, player.getCurrentPosition() / 1000);
        bookmark(activity, R.id.edit).performClick();
        ((EditText) bookmark(activity, R.id.bookmark_title_edit)).setText("Type hints");
        bookmark(activity, R.id.save_bookmark).performClick();
        assertEquals("Type hints", ((TextView) bookmark(activity, R.id.bookmark_title)).getText().toString());
        bookmark(activity, R.id.delete).performClick();
        // After the delete the list is back to its empty row.
        assertEquals(View.VISIBLE, bookmark(activity, R.id.no_book).getVisibility());
    }

    @Test
    public void refusesAnEmptyDescriptionThenRaisesTheIssue() {
        VideoPlayerActivity activity = player().get();
        activity.findViewById(R.id.raise_issue_btn).performClick();
        ((RadioButton) activity.findViewById(R.id.doubt_with_content)).setChecked(true);
        activity.findViewById(R.id.submit_btn).performClick();
        // Matched character for character, as the app shows it.
        assertEquals("Enter atleast 10 charcters", ((TextView) activity.findViewById(R.id.issue_feedback)).getText().toString());
        // requests lists every request received, so its absence shows that validation stopped the
        // submit before any call.
        assertFalse(server.requests.contains("POST /raise-an-issue"));

        ((EditText) activity.findViewById(R.id.issue_desc)).setText("The audio drops after\nthe second example");
        activity.findViewById(R.id.submit_btn).performClick();
        assertTrue(Backend.await(() -> activity.findViewById(R.id.query_submit_success).getVisibility() == View.VISIBLE));
        // The first issue kept in the server's data.
        JsonObject issue = server.state.data.getAsJsonArray("raisedIssues").get(0).getAsJsonObject();
        // Module, unit and issue type joined so one assertion checks all three; choosing
        // doubt_with_content gives the type content_issue.
        assertEquals("1/11/content_issue", issue.get("module_id").getAsString() + "/" + issue.get("unit_id").getAsString() + "/" + issue.get("issue_type").getAsString());
        // The newline typed in the description arrives as a space.
        assertEquals("The audio drops after the second example", issue.get("description").getAsString());
    }

    /** A one-finger drag on the view. */
    private static void drag(View view, float x1, float y1, float x2, float y2) {
        // Down, move and up share downTime 0, at 0, 50 and 100 ms, so the gesture code sees one
        // drag.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, x2, y2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    @Test
    public void viewerGesturesSeekSetBrightnessAndVolumeAndCastingFindsNoDevice() {
        ModuleDetails viewer = videoViewer();
        Player player = player(viewer);
        assertTrue(play(() -> player.getPlaybackState() == Player.STATE_READY));
        // find searches depth first and returns the first VideoControllerView inside the player
        // view.
        VideoControllerView controller = find(viewer.findViewById(R.id.player_view), VideoControllerView.class);
        int width = GestureHandler.getScreenWidth(context), height = GestureHandler.getScreenHeight(context);
        long at = player.getCurrentPosition();
        drag(controller, width / 2f, 100, width / 2f + 200, 100);
        // A 200 px horizontal drag across the middle of the screen moves playback forward; the
        // millisecond difference is rounded to whole seconds and must be 5.
        assertEquals(5, Math.round((player.getCurrentPosition() - at) / 1000.0));
        // Near the left edge, a drag up (y falls by 200 px) raises the window's brightness.
        drag(controller, 10, height / 2f, 10, height / 2f - 200);
        assertTrue(viewer.getWindow().getAttributes().screenBrightness > 0.01f);
        AudioManager audio = context.getSystemService(AudioManager.class);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The same upward drag near the right edge raises the music stream volume instead.
        drag(controller, width - 10, height / 2f, width - 10, height / 2f - 200);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > volume);

        // The cast button offers the devices around: none, so the video plays on here.
        viewer.findViewById(R.id.media_route_button_video).performClick();
        Backend.await(() -> true);
        // Index 1 expects one fragment already ahead of the chooser in the manager.
        MediaRouteChooserDialogFragment chooser = (MediaRouteChooserDialogFragment) viewer.getSupportFragmentManager().getFragments().get(1);
        // The chooser's list has no entries, so no device was found.
        assertEquals(0, find(chooser.getDialog().getWindow().getDecorView(), ListView.class).getAdapter().getCount());
        chooser.dismiss();
        assertNull(CastContext.getSharedInstance(viewer).getSessionManager().getCurrentCastSession());
        viewer.findViewById(R.id.bottom_pause).performClick();
        // The bottom pause button clears playWhenReady.
        assertFalse(player.getPlayWhenReady());
    }
}
