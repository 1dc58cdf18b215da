package com.sellerel.video;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.content.pm.Signature;
import android.net.*;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.*;
import android.widget.*;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.clevertap.android.sdk.CleverTapAPI;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.material.tabs.TabLayout;
import com.sellerel.Backend;
import com.sellerel.exoplayer.VideoPlayerActivity;
import com.sellerel.ui.activities.*;
import com.sellerel.ui.activities.postBuyActivity.MyCourseCardActivity;
import com.sellerel.ui.activities.postBuyActivity.class_room.video_ppt.*;
import com.sellerel.ui.fragments.postBuyFragment.*;

import org.junit.*;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.util.*;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.lifecycle.ForegroundMonitor;
import app.prefs.EncryptedPrefs;
import backend.BackendServer;
import co.edureka.app.R;

/** The video tests' device and backend, and the way from the program's start to a course's curriculum. */
abstract class Video {
    BackendServer server;
    final Application context = RuntimeEnvironment.getApplication();
    HomeActivity home;
    MyCourseCardActivity course;
    RecyclerView modules;

    /** A new process (its singletons start empty) on a device with a working Wi-Fi network and room to store. */
    @Before
    public void start() {
        server = Backend.start();
        ReflectionHelpers.setStaticField(ForegroundMonitor.class, "instance", null);
        ReflectionHelpers.setStaticField(androidx.mediarouter.media.MediaRouter.class, "sGlobal", null);
        androidx.mediarouter.media.MediaRouter.getInstance(context);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(DownloadService.class, "downloadManagerHelpers")).clear();
        ConnectivityManager network = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), wifi);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The manifest's placeholder CleverTap account, kept offline.
        CleverTapAPI.getDefaultInstance(context).setOffline(true);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Asha signed in as a customer: the launcher, My Classroom, the first course, its Course Content. */
    void courseContent() {
        Backend.signIn(server, context, "asha.rao@example.com");
        EncryptedPrefs.putBoolean(context, "edureka", "isCustomer", true);
        // An installed app is signed; Robolectric's package has no signature.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures = new Signature[]{new Signature("0102")};
        MainActivity splash = Robolectric.buildActivity(MainActivity.class, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup().get();
        assertTrue(Backend.await(() -> shadowOf(splash).peekNextStartedActivity() != null));
        home = follow(splash, HomeActivity.class);
        ListView drawer = home.findViewById(R.id.list_slidermenu);
        drawer.performItemClick(drawer.getAdapter().getView(1, null, drawer), 1, 1);
        assertTrue(Backend.await(() -> PostBuyFragment.suggestions != null && home.findViewById(R.id.recyclerVertical) != null
                && ((RecyclerView) home.findViewById(R.id.recyclerVertical)).getChildCount() > 0));
        row(home.findViewById(R.id.recyclerVertical), 0).findViewById(R.id.mainCardLayout).performClick();
        course = follow(home, MyCourseCardActivity.class);
        assertTrue(Backend.await(() -> ((TabLayout) course.findViewById(R.id.tabLayout)).getTabCount() > 0));
        for (Fragment f : course.getSupportFragmentManager().findFragmentByTag("OPEN_CURRICULUM_FULL_FRAGMENT").getChildFragmentManager().getFragments()) {
            if (f instanceof CourseContentFragment)
                modules = f.getView().findViewById(R.id.recycleView);
        }
    }

    /** Taps a row of Course Content: 0 a video, 1 a presentation, 3 an assignment. */
    void tap(int row) {
        row(modules, row).findViewById(R.id.itemRelative).performClick();
    }

    /** The player screen of the curriculum's first video. */
    ActivityController<VideoPlayerActivity> player() {
        courseContent();
        tap(0);
        return Robolectric.buildActivity(VideoPlayerActivity.class, next(course, VideoPlayerActivity.class)).setup();
    }

    /** The notes screen, from a note added below the curriculum's presentation (shown in a web view). */
    ShowNotesActivity notes() {
        courseContent();
        tap(1);
        ModuleDetails slides = follow(course, ModuleDetails.class);
        assertTrue(Backend.await(() -> (server.baseUrl() + "/files/python-cheat-sheet.pdf").equals(
                shadowOf((android.webkit.WebView) slides.findViewById(R.id.module_content_web_view)).getLastLoadedUrl())));
        slides.findViewById(R.id.vFragMainOptionsTextAddNote).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) slides.findViewById(R.id.vFragNoteNote)).setText("Lists are mutable");
        slides.findViewById(R.id.vFragNoteSubmitButton).performClick();
        assertTrue(Backend.await(() -> slides.findViewById(R.id.txtSuccessfullyMessage) != null));
        TextView done = slides.findViewById(R.id.txtSuccessfullyMessage);
        ((Spanned) done.getText()).getSpans(0, done.length(), ClickableSpan.class)[0].onClick(done);
        ShowNotesActivity notes = follow(slides, ShowNotesActivity.class);
        assertTrue(Backend.await(() -> ((RecyclerView) notes.findViewById(R.id.show_notes_recycler_view)).getAdapter() != null));
        return notes;
    }

    /** The video viewer (ModuleDetails playing a video): the item before the presentation, from the notes. */
    ModuleDetails videoViewer() {
        ShowNotesActivity notes = notes();
        notes.findViewById(R.id.txtPrevious).performClick();
        ModuleDetails viewer = follow(notes, ModuleDetails.class);
        assertTrue(Backend.await(() -> viewer.getVideoUrl() != null));
        return viewer;
    }

    /** The viewer's download button, and the normal-size file in the quality picker. */
    static void startVideoDownload(ModuleDetails viewer) {
        viewer.findViewById(R.id.imgDownloadVideo).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
    }

    static <T extends Activity> T follow(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, next(from, type)).setup().get();
    }

    /** The intent of the activity the screen started last, of the type; follow builds it. */
    static Intent next(Activity from, Class<? extends Activity> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue(String.valueOf(next), next != null && next.getComponent().getClassName().equals(type.getName()));
        return next;
    }

    static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Answers the dialog on top with its positive button. */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the item of the popup menu that is showing. */
    static void choose(String title) {
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        ListView menu = find(windows.get(windows.size() - 1), ListView.class);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (String.valueOf(menu.getAdapter().getItem(i)).equals(title))
                menu.performItemClick(null, i, i);
        }
    }

    static <T extends View> T find(View view, Class<T> type) {
        for (int i = 0; !type.isInstance(view) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null)
                return found;
        }
        return type.isInstance(view) ? type.cast(view) : null;
    }

    /** Lets the player's and downloads' threads run while the clock moves in small steps. */
    static boolean play(BooleanSupplier condition) {
        for (int i = 0; i < 2000; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean())
                return true;
            sleep();
        }
        return false;
    }

    static void sleep() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            // meant for the main looper; keep waiting
        }
    }
}
