/*
 * Tests offline downloads under Robolectric: a video downloaded from the module viewer (queued,
 * cancelled, run to the end, deleted), a PDF module downloaded beside it, the offline content list
 * playing both with no network, and the content viewer showing a streamed or linked video.
 * Robolectric does not run started services, so run builds VideoDownloadService by hand from each
 * intent the app started, in the order the intents were sent. Each module's progress is read from
 * the file_details table: "1" once queued, "2" when done and "0" after a cancel or delete.
 * Notifications are counted by the layout of their content view, which tells progress from
 * completion.
 */
package com.sellerel.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.sellerel.Backend;
import com.sellerel.application.EdurekaApp;
import com.sellerel.db.FileDetailsTable;
import com.sellerel.exoplayer.VideoPlayerActivity;
import com.sellerel.model.mycoursedetails.Module;
import com.sellerel.services.VideoDownloadService;
import com.sellerel.ui.activities.*;
import com.sellerel.ui.activities.postBuyActivity.class_room.Assignment.AssignmentActivity;
import com.sellerel.ui.activities.postBuyActivity.class_room.video_ppt.ModuleDetails;
import com.sellerel.ui.services.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import co.edureka.app.R;

/** Downloads: a video from the viewer (start, cancel, to the end, delete), a PDF module; offline content. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends Video {

    /** Runs the service with the intent the app started it with last. */
    private ServiceController<VideoDownloadService> run(ServiceController<VideoDownloadService> service) {
        // Without a controller it creates a new service; with one it sends the next intent to the
        // same instance.
        return (service == null ? Robolectric.buildService(VideoDownloadService.class).create() : service)
                .withIntent(shadowOf(context).getNextStartedService()).startCommand(0, 1);
    }

    /**
     * Counts the shown notifications whose custom content view uses the layout; notifications
     * without one are not counted.
     */
    private int notifications(int layout) {
        int count = 0;
        for (Notification shown : shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications())
            count += shown.contentView != null && shown.contentView.getLayoutId() == layout ? 1 : 0;
        return count;
    }

    @Test
    public void startsCancelsDownloadsAndDeletesAVideo() {
        ModuleDetails viewer = videoViewer();
        // Status is read by module id and course id, here module 1 of course 501.
        FileDetailsTable rows = new FileDetailsTable(context, "file_details");
        startVideoDownload(viewer);
        assertEquals("1", rows.getStatus("1", "501"));
        // Cancelled before the service ran: the row goes, and the service removes the download.
        viewer.findViewById(R.id.imgDownloadVideo).performClick();
        confirm();
        assertEquals("0", rows.getStatus("1", "501"));
        // The inner run takes the start intent and the outer one the cancel intent, since the
        // shadow returns started services in order.
        ServiceController<VideoDownloadService> service = run(run(null));
        assertTrue(play(() -> EdurekaApp.getInstance().getDownloadManager().getCurrentDownloads().isEmpty()));

        // Again, to the end: the progress notification while it runs (each change seen: no idling), then one done notification.
        startVideoDownload(viewer);
        // The existing service takes the new start intent directly, with a fresh start id.
        service.get().onStartCommand(shadowOf(context).getNextStartedService(), 0, 3);
        boolean progressShown = false;
        // Runs main-looper tasks one at a time, for at most 5000 passes, until the row reads "2";
        // the notifications are checked before each task, so a progress notification that appears
        // and is replaced is still seen, and an idle looper gives background work time instead.
        for (int i = 0; i < 5000 && !"2".equals(rows.getStatus("1", "501")); i++) {
            progressShown |= notifications(R.layout.video_download_expanded) > 0;
            if (shadowOf(Looper.getMainLooper()).isIdle())
                sleep();
            else
                shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(progressShown);
        // One finished download leaves one key in the download cache.
        assertEquals(1, EdurekaApp.getInstance().getDownloadCache().getKeys().size());
        for (int i = 0; i < 20; i++)
            play(() -> true);
        // Exactly one completion notification, checked after the repeated play calls.
        assertEquals(1, notifications(R.layout.video_download_completed_notificaiton));

        viewer.findViewById(R.id.imgDownloadVideo).performClick();
        confirm();
        assertEquals("0", rows.getStatus("1", "501"));
        // Sends the delete intent to the same service instance, after which the cached video is
        // removed.
        run(service);
        assertTrue(play(() -> EdurekaApp.getInstance().getDownloadCache().getKeys().isEmpty()));
    }

    private static View module(ExpandableListView list, int position) {
        // Builds the child view of group 0 straight from the adapter rather than from a laid-out
        // list.
        return list.getExpandableListAdapter().getChildView(0, position, false, null, list);
    }

    @Test
    public void downloadsAPdfModuleListsOpensOfflineAndDeletesInDeleteMode() {
        FileDetailsTable rows = new FileDetailsTable(context, "file_details");
        startVideoDownload(videoViewer());
        // Runs the video download, so both modules are downloaded when the list is opened.
        run(null);
        // A PDF module: the assignment's problem file, from its row in the curriculum.
        tap(3);
        AssignmentActivity assignment = follow(course, AssignmentActivity.class);
        assertTrue(Backend.await(() -> assignment.findViewById(R.id.btnDownload) != null));
        assignment.findViewById(R.id.btnDownload).performClick();
        // The PDF goes through DownloadService, built from the intent the download button started.
        Robolectric.buildService(DownloadService.class, shadowOf(context).getNextStartedService()).create().startCommand(0, 1);
        // Both rows done: video module 1 and PDF module 4.
        assertTrue(play(() -> "2/2".equals(rows.getStatus("1", "501") + "/" + rows.getStatus("4", "501"))));
        assertTrue(server.requests.contains("GET /files/first-script.pdf"));

        ListView drawer = home.findViewById(R.id.list_slidermenu);
        // Item 4 of the drawer opens the offline content screen.
        drawer.performItemClick(drawer.getAdapter().getView(4, null, drawer), 4, 4);
        assertTrue(Backend.await(() -> home.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof OfflineContentFragment));
        ExpandableListView list = home.findViewById(R.id.expand_list);
        // Two children under the course: the video and the PDF.
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
        assertEquals("Write Your First Script", ((TextView) module(list, 1).findViewById(R.id.txtModule)).getText().toString());

        // No network: the video plays from the download cache, the PDF from its file.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Requests are counted from here so only those made after the network is cut are checked.
        int requests = server.requests.size();
        module(list, 0).performClick();
        PlayerView video = follow(home, VideoPlayerActivity.class).findViewById(R.id.player_view);
        assertTrue(play(() -> video.getPlayer() != null && video.getPlayer().getPlaybackState() == Player.STATE_READY));
        // The cached video is ready with its full 540 seconds.
        assertEquals(540, video.getPlayer().getDuration() / 1000);
        assertFalse(server.requests.subList(requests, server.requests.size()).contains("GET /videos/1.mp4"));
        module(list, 1).performClick();
        ViewContentActivity pdf = follow(home, ViewContentActivity.class);
        // The PDF opens from the app's external files directory, under the name "-4".
        assertEquals(context.getExternalFilesDir(null) + "/-4", find(pdf.findViewById(R.id.layout), PDFView.class).getFile().getPath());
        // Another module running out of storage leaves the open PDF's file alone.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("insufficient-internal-storage").putExtra("module_id", "1"));
        // Idling delivers the local broadcast to its receivers.
        shadowOf(Looper.getMainLooper()).idle();
        // The broadcast named module 1, so the PDF's file stays on disk.
        assertTrue(new File(context.getExternalFilesDir(null), "-4").exists());

        // Delete mode: the boxes show; the PDF is ticked and deleted.
        View offline = home.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();
        ((Toolbar) offline.findViewById(R.id.toolBar)).getMenu().performIdentifierAction(R.id.action_delete, 0);
        // The delete action turns on the boxes on each row.
        View box = module(list, 1).findViewById(R.id.checkbox_del);
        assertEquals(View.VISIBLE, box.getVisibility());
        box.performClick();
        ((ActionMode) ReflectionHelpers.getField(home.getDelegate(), "mActionMode")).getMenu().performIdentifierAction(R.id.action_delete, 0);
        confirm();
        // The PDF row is now "0" while the video stays "2".
        assertEquals("0/2", rows.getStatus("4", "501") + "/" + rows.getStatus("1", "501"));
        // Only the video is left in the list.
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
    }
    @Test
    public void theModuleViewerStreamsAVideoModuleAndFallsBackToItsLink() {
        // No screen sends a video module here (they all go to the players); its extras as the offline lists give them.
        Module streamed = new Gson().fromJson("{\"id\":\"6\",\"moduleTypeId\":\"2\",\"title\":\"DataFrames in Practice\","
                + "\"attatchment\":{\"assets\":[{\"url\":\"https://media.example/videos/6.mp4\"}]}}", Module.class);
        // The module is passed as the "data" extra with the course id, as the screen reads it.
        ViewContentActivity viewer = Robolectric.buildActivity(ViewContentActivity.class, new Intent(context, ViewContentActivity.class)
                .putExtra("data", streamed).putExtra("course_id", "501")).setup().get();
        VideoView video = viewer.findViewById(R.id.videoView);
        // A module of type "2" plays in the VideoView, with the web view hidden.
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.webView).getVisibility());
        // The video address is the first asset's URL.
        assertEquals("https://media.example/videos/6.mp4", shadowOf(video).getVideoURIString());
        assertTrue(video.isPlaying());

        Module linked = new Gson().fromJson("{\"id\":\"9\",\"moduleTypeId\":\"6\",\"title\":\"Session 1\","
                + "\"wistiaDownload\":\"media.example/videos/9.mp4\"}", Module.class);
        viewer = Robolectric.buildActivity(ViewContentActivity.class, new Intent(context, ViewContentActivity.class)
                .putExtra("data", linked).putExtra("course_id", "501")).setup().get();
        assertEquals(View.GONE, viewer.findViewById(R.id.videoView).getVisibility());
        assertEquals("http://media.example/videos/9.mp4", shadowOf((WebView) viewer.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
