/*
 * Calls the "Util" native module the way the JS side does, through JsSide.call(), and checks what
 * each call changes. The checks cover stored session and profile prefs, emitted JS events,
 * do-not-disturb access and state, toasts and analytics counts, and offline download rows, files
 * and removal requests. Downloads are seeded with JsSide.download(), which writes a finished row
 * and a small file, so the tests can list, view and delete them. A callback argument comes back as
 * the call's result, and NOTHING means the module did not call back, which several checks rely on.
 * The last test runs a local HTTP server to hold a download half done.
 */
package com.sellerel.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.clevertap.android.sdk.CleverTapAPI;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.gson.JsonObject;
import com.sellerel.Backend;
import com.sellerel.application.EdurekaApp;
import com.sellerel.db.FileDetailsTable;
import com.sellerel.exoplayer.VideoPlayerActivity;
import com.sellerel.ui.activities.UpdateProfileActivity;
import com.sellerel.ui.activities.ViewContentActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.prefs.EncryptedPrefs;
import co.edureka.app.R;

/** Util's session, do-not-disturb, small calls and offline downloads, called as the JS side calls them. */
public class UtilModuleTest extends JsSide {

    /**
     * Reads a string from the prefs file the module writes, with a default of null so that an
     * absent key shows as null.
     */
    private String pref(String key) {
        return EncryptedPrefs.getString(context, PREFS, key, null);
    }

    /** The sign-in answer the JS side hands over, for a user with a new session on the server. */
    private String signInAnswer(String email) {
        // Opens a real session on the server for that user, so the sid and token handed to
        // saveUserData are ones the server knows.
        JsonObject user = server.state.findUser("email", email), session = server.state.openSession(user), data = new JsonObject();
        data.add("userId", user.get("userId"));
        data.add("sessionId", session.get("sid"));
        data.add("tokenId", session.get("token"));
        data.add("firstName", user.get("first_name"));
        data.add("lastName", user.get("last_name"));
        data.addProperty("emailAddress", email);
        data.addProperty("profilePicUrl", "https://img.example/" + user.get("userId").getAsString() + ".png");
        // The user fields are nested under data.userData in the answer string.
        return "{\"data\":{\"userData\":" + data + "}}";
    }

    /**
     * Returns the first map whose string at key equals value; a miss fails the test with key=value
     * instead of returning null.
     */
    private static ReadableMap find(ReadableArray maps, String key, String value) {
        for (int i = 0; i < maps.size(); i++)
            if (value.equals(maps.getMap(i).getString(key)))
                return maps.getMap(i);
        throw new AssertionError(key + "=" + value);
    }

    /** The downloads the download service was asked to remove, in order. */
    private List<String> removals() {
        // Drains every started service intent and keeps the content_id of those whose action ends
        // in REMOVE_DOWNLOAD, so a later call sees only newer requests.
        List<String> ids = new ArrayList<>();
        for (Intent i; (i = shadowOf((Application) context).getNextStartedService()) != null; )
            if (i.getAction().endsWith("REMOVE_DOWNLOAD"))
                ids.add(i.getStringExtra("content_id"));
        return ids;
    }

    @Test
    public void saveUserDataStoresTheSessionTheProfileOpensWithAndDropsAnotherUsersDownloads() throws Exception {
        // The seeded download is added while the user signed in by setup is the stored user.
        File file = download("501", "11", "1480102", "2");
        FileDetailsTable table = new FileDetailsTable((Application) context, "file_details");
        // Saving the same user's answer with false keeps the download, so one row remains.
        call("saveUserData", signInAnswer(ASHA), false);
        assertEquals(1, table.findAll().size());

        String ben = signInAnswer("ben.okafor@example.com");
        // Saving another user's answer, here with true as the second argument, replaces the stored
        // session and profile and removes the earlier user's download, both its row and its file.
        call("saveUserData", ben, true);
        // The stored sid and token must be substrings of the answer handed in, which shows they
        // were taken from it.
        assertTrue(ben.contains(pref("sid")) && ben.contains(pref("token")));
        assertEquals("102", pref("userId"));
        assertEquals("https://img.example/102.png", pref("image_path"));
        assertTrue(EncryptedPrefs.getBoolean2(context, PREFS, "isCustomer", false));
        assertEquals(0, table.findAll().size());
        assertFalse(file.exists());

        call("openProfile");
        // openProfile must start the profile screen, and that screen must ask the server for the
        // profile.
        UpdateProfileActivity profile = open(started(), UpdateProfileActivity.class, "GET /api/1.0/users/userProfile");
        // the server knows the stored session as Ben's: his mobile replaces the one stored before
        assertTrue(Backend.await(() -> "9123456780".equals(((EditText) profile.findViewById(R.id.edtMobileNumber)).getText().toString())));
    }

    @Test
    public void logoutEndsTheSessionAndTellsJsWhileEmptyAuthDataOnlyEndsIt() {
        // The list is read again after each call, so it is expected to reflect events emitted
        // after this point.
        List<ReactContext.JSEvent> events = react.getEmittedEvents();
        call("logout");
        assertNull(pref("sid"));
        assertNull(pref("token"));
        // The newest event after logout must be logout_event.
        assertEquals("logout_event", events.get(events.size() - 1).name);

        // Signs in again so emptyAuthData has a session to clear; the count taken next must be
        // unchanged afterwards, since no event is emitted.
        Backend.signIn(server, context, ASHA);
        int sent = events.size();
        call("emptyAuthData");
        assertNull(pref("sid"));
        assertNull(pref("userId"));
        assertEquals(sent, events.size());
    }

    @Test
    public void dndToggleTurnsOffAndOnAskingForPolicyAccessFirst() {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Without policy access the status reads false.
        assertEquals(false, call("getDNDStatus", CALLBACK));
        // Without access, the toggle does not call back; it starts the system's access settings
        // screen instead.
        assertSame(NOTHING, call("updateDNDStatusToggle", CALLBACK));
        Intent settings = started();
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, settings.getAction());
        // A cancelled result with access still refused leaves the status false, and the next
        // toggle asks for access again.
        shadowOf(host).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(false, call("getDNDStatus", CALLBACK));
        assertSame(NOTHING, call("updateDNDStatusToggle", CALLBACK));
        // Access is granted before the OK result, so the result handler turns DND on and the
        // status then reads true.
        shadowOf(manager).setNotificationPolicyAccessGranted(true);
        shadowOf(host).receiveResult(started(), Activity.RESULT_OK, null);
        assertEquals(true, call("getDNDStatus", CALLBACK));

        // With access, each toggle flips the state and calls back with the new value: false, then
        // true.
        assertEquals(false, call("updateDNDStatusToggle", CALLBACK));
        assertEquals(true, call("updateDNDStatusToggle", CALLBACK));
        // After logout the toggle no longer calls back, while the status still reads true.
        call("logout");
        assertSame(NOTHING, call("updateDNDStatusToggle", CALLBACK));
        assertEquals(true, call("getDNDStatus", CALLBACK));
    }

    @Test
    public void toastDummyNameAndContentConsumedReachTheirEnds() {
        // dummyFunc shows its argument as a toast.
        call("dummyFunc", "Hello from JS");
        assertEquals("Hello from JS", ShadowToast.getTextOfLatestToast());

        call("isDummyName");
        // isDummyName answers with an emitted event rather than a callback; the newest event
        // carries the name under dummyNameFromNative.
        ReactContext.JSEvent event = react.getEmittedEvents().get(react.getEmittedEvents().size() - 1);
        assertEquals("isDummyName", event.name);
        assertEquals("Native Dummy name", ((ReadableMap) event.data).getString("dummyNameFromNative"));

        CleverTapAPI cleverTap = CleverTapAPI.getDefaultInstance(context);
        cleverTap.setOffline(true);
        // Clamps a negative count to zero, so the expected count after one event is before + 1
        // even when none was recorded.
        int before = Math.max(0, cleverTap.getCount("Content Consumed"));
        // Sends one Content Consumed event with course, module and file details in the map.
        call("sendContentConsumedData", "Trending", 2, 1, map("course_id", "501", "module_id", "3", "filename", "Intro"), "video", "2");
        assertTrue(Backend.await(() -> cleverTap.getCount("Content Consumed") == before + 1));
    }

    @Test
    public void setDataListsCoursesAndDeletingThemAsGivenBackRemovesRowsFilesAndDownloads() throws Exception {
        // Four downloads over three courses: course 501 has two modules, and courses 502 and 503
        // have one each.
        File intro = download("501", "11", "1480102", "2"), slides = download("501", "12", "1480103", "3");
        File linux = download("502", "21", "2480101", "2"), sql = download("503", "31", "3480101", "3");
        // setData calls back with one map per course that has downloads, each holding its modules
        // under "module".
        ReadableArray courses = (ReadableArray) call("setData", CALLBACK);
        assertEquals(3, courses.size());
        ReadableMap python = find(courses, "courseId", "501");
        assertEquals("Course 501", python.getString("courseName"));
        assertEquals(2, python.getArray("module").size());
        // Each module map carries the stored file name, which download() makes by putting "-"
        // before the module id.
        assertEquals("-1480103", find(python.getArray("module"), "id", "1480103").getString("fileName"));

        // a course as setData gave it: its modules under "module" as an array
        ReadableArray left = (ReadableArray) call("deleteDownloadWithModuleId", Collections.singletonList(python), CALLBACK);
        // The callback gives the courses that are left: two, once course 501's modules and files
        // are removed.
        assertEquals(2, left.size());
        assertFalse(intro.exists() || slides.exists());
        // one module under "module"
        left = (ReadableArray) call("deleteDownloadWithModuleId", Collections.singletonList(map("module", find(left, "courseId", "502").getArray("module").getMap(0))), CALLBACK);
        // Passing one module map under "module" removes only that module, so course 503 and its
        // file remain.
        assertEquals(1, left.size());
        assertFalse(linux.exists());
        assertTrue(sql.exists());

        // deleteAllDownloadedContent clears what remains, both rows and files.
        call("deleteAllDownloadedContent");
        assertEquals(0, ((ReadableArray) call("setData", CALLBACK)).size());
        assertFalse(sql.exists());
        // Each deletion also asked the download service to remove its download, keyed by the
        // module's URL, in deletion order.
        assertEquals(Arrays.asList("https://cdn.example/1480102.mp4", "https://cdn.example/1480103.mp4",
                "https://cdn.example/2480101.mp4", "https://cdn.example/3480101.mp4"), removals().subList(0, 4));
    }

    @Test
    public void deleteCoursesAsksThenDeletesTheGivenModulesAndCallsBack() throws Exception {
        // Two modules of course 501 are seeded, but only one will be named for deletion.
        File intro = download("501", "11", "1480102", "2"), slides = download("501", "12", "1480103", "3");
        ReadableArray modules = ((ReadableArray) call("setData", CALLBACK)).getMap(0).getArray("module");
        List<Object> done = new ArrayList<>();
        // Course ids go in one list and modules in another; only the listed module is expected to
        // be deleted after the user confirms.
        call("deleteCourses", Arrays.asList("501", "501"), Collections.singletonList(find(modules, "id", "1480102")), (Callback) values -> done.add(values));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Both ids are 501, and the dialog shows the one-course question.
        assertEquals(context.getString(R.string.do_u_want_to_delete_one_course), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The callback runs once after the positive button; afterwards only the listed module's
        // file is gone.
        assertTrue(Backend.await(() -> done.size() == 1));
        assertFalse(intro.exists());
        assertTrue(slides.exists());
    }

    @Test
    public void viewFilesPlaysAVideoFromItsFileAndShowsOtherContentInTheViewer() throws Exception {
        // In this test module type 2 must open the video player and type 3 the content viewer.
        File video = download("501", "11", "1480102", "2");
        download("501", "11", "1480104", "3");
        ReadableArray modules = ((ReadableArray) call("setData", CALLBACK)).getMap(0).getArray("module");

        call("viewFiles", find(modules, "id", "1480102"), map("courseId", "501", "courseName", "Course 501"));
        Intent play = started();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The player gets the downloaded file's URI as its data and the unit name as an extra.
        assertEquals(Uri.fromFile(video), play.getData());
        assertEquals("Unit 11", play.getStringExtra("unit_name"));

        call("viewFiles", find(modules, "id", "1480104"), map("courseId", "501", "courseName", "Course 501"));
        Intent view = started();
        assertEquals(ViewContentActivity.class.getName(), view.getComponent().getClassName());
        // The content viewer gets the course id as an extra.
        assertEquals("501", view.getStringExtra("course_id"));

        // A web-page module: the viewer opens the link its description holds.
        call("viewFiles", map("id", "1480105", "title", "Style Guide", "moduleTypeId", "7",
                "description", "Read <a href=\"https://docs.example/style\">the guide</a>"), map("courseId", "501", "courseName", "Course 501"));
        // The viewer is built from the started intent to check that its web view loads the link
        // taken from the description's anchor and that it shows the module title.
        ViewContentActivity page = Robolectric.buildActivity(ViewContentActivity.class, started()).setup().get();
        WebView web = page.findViewById(R.id.webView);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals("https://docs.example/style", shadowOf(web).getLastLoadedUrl());
        assertEquals("Style Guide", ((TextView) page.findViewById(R.id.txtModuleTitle)).getText().toString());
    }

    @Test
    public void getDownloadedpercentageGivesTheProgressOfADownloadUnderway() throws Exception {
        // the video's host: of 1000 bytes the first 500 arrive, then the line stalls
        CountDownLatch stall = new CountDownLatch(1);
        // Port 0 lets the system choose a free port, which is read back below.
        HttpServer cdn = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        cdn.createContext("/", exchange -> {
            // Declaring 1000 bytes but sending 500 and then waiting on the latch holds the
            // download at half until the finally block releases it.
            exchange.sendResponseHeaders(200, 1000);
            exchange.getResponseBody().write(new byte[500]);
            exchange.getResponseBody().flush();
            try {
                stall.await();
            } catch (InterruptedException ignored) {
            }
            exchange.close();
        });
        cdn.start();
        // the device is online (downloads wait for a validated network)
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // The active network is marked validated so the download can start.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        String url = "https://cdn.example/2480101.mp4";
        try {
            // Before the download is added, the progress for its URL is null.
            assertEquals(null, ((ReadableMap) call("getDownloadedpercentage", url, CALLBACK)).getString("progress"));
            // Points api.base at the local server's address before the download is added.
            System.setProperty("api.base", "http://127.0.0.1:" + cdn.getAddress().getPort());
            // what the download service does when it starts with an added download
            DownloadManager downloads = EdurekaApp.getInstance().getDownloadManager();
            // A paused manager holds its downloads, so downloads are resumed before this one is
            // added.
            downloads.resumeDownloads();
            downloads.addDownload(new DownloadRequest.Builder(url, Uri.parse(url)).build());
            // 500 of 1000 bytes gives "50.0"; a URL that was never added still gives null.
            assertTrue(Backend.await(() -> "50.0".equals(((ReadableMap) call("getDownloadedpercentage", url, CALLBACK)).getString("progress"))));
            assertEquals(null, ((ReadableMap) call("getDownloadedpercentage", "https://cdn.example/1480102.mp4", CALLBACK)).getString("progress"));
        } finally {
            // Releases the stalled handler and stops the server and the downloads even when an
            // assertion fails, so no running download is left behind after the test.
            stall.countDown();
            cdn.stop(0);
            EdurekaApp.getInstance().getDownloadManager().pauseDownloads();
        }
    }
}
