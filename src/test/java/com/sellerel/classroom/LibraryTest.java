/*
 * Exercises a course's personal library tab, at the root and inside a folder, by tapping the app's
 * own controls and then checking both the list on screen and the library the server stores. root()
 * looks up the root fragment on each call; names reads the visible titles, and shows waits until a
 * given one appears. libraryAction opens the action button's sheet and picks an action; nameDialog
 * fills in the name dialog that follows; rowMenu drives a row's popup menu. item finds a stored
 * entry by title under the key 101:501. Each test sets course through openCourse() before any
 * helper runs, since every helper reaches the library through it.
 */
package com.sellerel.classroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sellerel.Backend;
import com.sellerel.callbacks.TextHolder;
import com.sellerel.ui.activities.postBuyActivity.MyCourseCardActivity;
import com.sellerel.ui.fragments.postBuyFragment.PersonalLibFragment;
import com.sellerel.ui.fragments.postBuyFragment.PersonalLibraryFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import co.edureka.app.R;

/** The personal library: folders, links, an upload into a folder, its download, rename, delete. */
public class LibraryTest extends Classroom {
    /**
     * Set at the start of each test; root() and everything built on it need it.
     */
    private MyCourseCardActivity course;

    /**
     * Looked up again on every call rather than kept, so it always finds the fragment the pager
     * holds at that moment.
     */
    private PersonalLibraryFragment root() {
        return page(course, PersonalLibraryFragment.class);
    }

    /**
     * Reads the tvlibName of each row in adapter order.
     */
    private static List<String> names(Fragment library) {
        RecyclerView list = library.getView().findViewById(R.id.recyclePersonal);
        List<String> names = new ArrayList<>();
        // The null check makes a list that has not loaded yet read as empty instead of throwing,
        // so shows can keep polling.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++)
            names.add(text(view(list, i, R.id.tvlibName)));
        return names;
    }

    private static boolean shows(Fragment library, String name) {
        // Waits until the title is listed; a false result lets the caller's assert fail.
        return Backend.await(() -> names(library).contains(name));
    }

    /** Picks an action of the library's action button. */
    private void libraryAction(int id) throws Exception {
        // The menu's button sits in FloatingActionMenu's private field mMenuButton, so reflection
        // is the way to click it.
        Field menuButton = FloatingActionMenu.class.getDeclaredField("mMenuButton");
        menuButton.setAccessible(true);
        ((View) menuButton.get(root().fabMenu)).performClick();
        // Waits on the app after the click, so the sheet is there before it is looked up.
        Backend.await(() -> true);
        ((DialogFragment) root().getChildFragmentManager().findFragmentByTag("DiscardWarningDialog")).getDialog().findViewById(id).performClick();
        Backend.await(() -> true);
    }

    /**
     * Fills in the dialog found under the DiscardWarningDialog tag and taps OK; new-folder and
     * rename both answer it.
     */
    private void nameDialog(String name) {
        DialogFragment dialog = (DialogFragment) root().getChildFragmentManager().findFragmentByTag("DiscardWarningDialog");
        ((EditText) dialog.getDialog().findViewById(R.id.etFolderName)).setText(name);
        dialog.getDialog().findViewById(R.id.tvFolderOk).performClick();
    }

    /** Opens a row's menu and picks an entry. */
    private void rowMenu(Fragment library, String name, String entry) {
        // The name must already be listed: indexOf gives the row whose moreView is tapped, and it
        // gives -1 for a missing name.
        view(library.getView().findViewById(R.id.recyclePersonal), names(library).indexOf(name), R.id.moreView).performClick();
        // The row menu is a popup window whose content is a ListView, taken from the latest popup
        // the application showed.
        ListView menu = (ListView) shadowOf((Application) context).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Entries are matched by the adapter item's toString, such as "Download", "Rename" or
            // "Remove".
            if (menu.getAdapter().getItem(i).toString().equals(entry))
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
        }
        Backend.await(() -> true);
    }

    private JsonObject item(String title) {
        for (JsonElement e : server.state.data.getAsJsonObject("libraries").getAsJsonArray("101:501")) {
            if (e.getAsJsonObject().get("title").getAsString().equals(title))
                return e.getAsJsonObject();
        }
        // Returns null when no stored entry has this title, which is how the tests prove a delete.
        return null;
    }

    /**
     * Creates a folder at the root, then adds a link that the form first refuses for a bad address
     * and then for a short description.
     */
    @Test
    public void createsAFolderAndAddsALinkCheckedByTheForm() throws Exception {
        course = openCourse();
        selectTab(course, 4);
        assertTrue(shows(root(), "Lecture Notes"));
        libraryAction(R.id.fabNewFolder);
        nameDialog("Projects");
        assertTrue(shows(root(), "Projects"));
        // A folder made at the root is stored with parent_id "0".
        assertEquals("0", item("Projects").get("parent_id").getAsString());

        libraryAction(R.id.fabAddLink);
        EditText link = course.findViewById(R.id.etLink);
        EditText description = course.findViewById(R.id.etDes);
        link.setText("not a link");
        description.setText("Course style guide for notebooks");
        course.findViewById(R.id.tvAddLibBtn).performClick();
        // "not a link" shows the link error, and no request is sent.
        assertEquals(View.VISIBLE, course.findViewById(R.id.tvlinkError).getVisibility());
        link.setText("https://peps.python.org/pep-0008/");
        // "short" plus two spaces is 7 characters, under the 10 the form requires.
        description.setText("short  ");
        course.findViewById(R.id.tvAddLibBtn).performClick();
        assertEquals("Description should be minimum of 10 characters.", text(course.findViewById(R.id.tvDesError)));
        assertEquals(1, requests("/library/add-element"));   // only the folder's
        description.setText("Course style guide for notebooks");
        course.findViewById(R.id.tvAddLibBtn).performClick();
        assertTrue(shows(root(), "https://peps.python.org/pep-0008/"));
        // The added link is stored under the title "test", at the root with parent_id "0".
        assertEquals("0", item("test").get("parent_id").getAsString());
        // The reload request is used up, so later visits do not reload again.
        assertNull(EventBus.getDefault().getStickyEvent(TextHolder.class));
    }

    /**
     * Opens a folder, uploads a picked file into it, downloads that file again, then renames the
     * folder at the root and removes it.
     */
    @Test
    public void uploadsIntoAFolderThenDownloadsRenamesAndDeletes() throws Exception {
        course = openCourse();
        selectTab(course, 4);
        assertTrue(shows(root(), "Lecture Notes"));
        // The first row is "Lecture Notes"; tapping it opens the folder under the tag
        // OPEN_INSIDE_FOLDER.
        view(root().getView().findViewById(R.id.recyclePersonal), 0, R.id.mainLayout).performClick();
        Backend.await(() -> true);
        PersonalLibFragment folder = (PersonalLibFragment) course.getSupportFragmentManager().findFragmentByTag("OPEN_INSIDE_FOLDER");
        assertTrue(shows(folder, "week1-notes.pdf"));

        shadowOf((Application) context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        folder.getView().findViewById(R.id.fabUploadFile).performClick();
        // The upload sheet is only used once its progress layout is hidden.
        assertTrue(Backend.await(() -> course.findViewById(R.id.uploadProgressLayout).getVisibility() == View.GONE));
        course.findViewById(R.id.tvUploadFromDevice).performClick();
        // Choosing "from device" starts a picker for a result; that intent is taken to answer it.
        Intent chooser = shadowOf(course).getNextStartedActivityForResult().intent;
        // A small PDF-headed file is written to the cache and returned as the picker's result, as
        // a file Uri.
        File picked = new File(context.getCacheDir(), "week2-notes.pdf");
        Files.write(picked.toPath(), "%PDF-1.4 week 2".getBytes(StandardCharsets.UTF_8));
        shadowOf(course).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertTrue(shows(folder, "week2-notes.pdf"));
        // The upload is stored inside the folder, with parent_id "1" rather than the root's "0".
        assertEquals("1", item("week2-notes.pdf").get("parent_id").getAsString());
        // Exactly one PUT to the classroom-library path, the upload of the file body.
        assertEquals(1, server.requests.stream().filter(r -> r.startsWith("PUT /classroom-library/")).count());

        // Its download fetches what the upload stored.
        rowMenu(folder, "week2-notes.pdf", "Download");
        // The download is expected in the Download folder of external storage, under the same file
        // name.
        File downloaded = new File(Environment.getExternalStorageDirectory(), "Download/week2-notes.pdf");
        // Waits for the success toast before reading the file.
        assertTrue(Backend.await(() -> "Downloaded Successfully".equals(ShadowToast.getTextOfLatestToast())));
        // The bytes read back equal those uploaded, so the download returns what the upload
        // stored.
        assertEquals("%PDF-1.4 week 2", new String(Files.readAllBytes(downloaded.toPath()), StandardCharsets.UTF_8));
        // Tapping its notification hands the file to a viewer that may read it.
        Intent view = shadowOf(shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications().stream()
                .filter(n -> "Download complete".equals(String.valueOf(n.extras.get(Notification.EXTRA_TEXT)))).findFirst().get().contentIntent).getSavedIntent();
        // The notification's intent must grant read access to its Uri, or a viewer could not open
        // the file.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading through the content resolver proves that the Uri resolves to the downloaded
        // bytes.
        assertEquals("%PDF-1.4 week 2", new String(context.getContentResolver().openInputStream(view.getData()).readAllBytes(), StandardCharsets.UTF_8));

        // At the root: rename the folder, then delete it with what it holds.
        course.onBackPressed();
        // Going back leaves the folder; the wait lets the root list show again before its menus
        // are used.
        Backend.await(() -> true);
        rowMenu(root(), "Lecture Notes", "Rename");
        nameDialog("Week Notes");
        assertTrue(shows(root(), "Week Notes"));
        rowMenu(root(), "Week Notes", "Remove");
        assertTrue(Backend.await(() -> !names(root()).contains("Week Notes")));
        // The file inside the folder is gone from the server as well, so removing a folder removes
        // its contents.
        assertNull(item("week1-notes.pdf"));
    }
}
