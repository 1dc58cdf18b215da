/*
 * Presents the video player's bookmark and download area through the PresenterView callback. The
 * constructor reads module, unit and course details from the argument Bundle, fills the header and
 * download indicators, then loads the module's bookmarks from the local bookmarks table. Later
 * calls can switch to another unit with setUnitDetails, reload bookmarks, forward seek, pause and
 * navigation to the player, and read or advance a stored counter that decides how the
 * do-not-disturb prompt appears.
 */
package com.sellerel.ui.presenter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import co.edureka.app.R;

import com.sellerel.application.EdurekaApp;
import com.sellerel.db.BookMarkTable;
import com.sellerel.db.FileDetailsTable;
import com.sellerel.f.player.BookmarksAdapter;
import com.sellerel.model.VideoPlayer.UnitDetails;
import com.sellerel.model.VideoPlayer.VideoModuleDetails;
import com.sellerel.model.db.BookMark;
import com.sellerel.model.mycoursedetails.Module;
import com.sellerel.utils.NotificationPolicyUtils;

import java.util.HashMap;
import java.util.List;
import app.prefs.EncryptedPrefs;

public class BookmarkActionListener {
    public interface PresenterView {
        View findViewById(int id);

        void playVideo();

        int getPlaybackState();

        void closeVideo();

        void hideView(int v);

        FileDetailsTable getDownloadStore();

        void seekPlayer(long position);

        void showView(int v);

        void showDndDialog();

        void pausePlayer();

        void showToast(int s);

        void onRetry();

        void showBookmarks(BookmarksAdapter bookmarksAdapter);

        void clearBookmarks();

        void showNextUnit();

    }

    PresenterView view;
    Bundle args;
    String from;
    private String unitName;
    String moduleName;
    String courseName;
    /**
     * Module whose bookmarks and download status are shown; stays 0 when argument reading fails
     * before setting it.
     */
    int moduleId;
    String courseId;

    /**
     * Application context, used for preferences, the notification policy check and bookmark
     * adapters.
     */
    Context context;

    public BookmarkActionListener(PresenterView view, Bundle args, Context context) {
        this.view = view;
        this.args = args;

        // Any exception from argument reading or the first download refresh is logged and
        // swallowed, so construction still finishes and loads bookmarks with whatever fields were
        // set; the context is stored after this block, and the calls inside it do not read it.
        try {
            from = args.getString("from");
            readArgs();
            updateDownloadUi();
        } catch (Exception e) {
            Log.e(BookmarkActionListener.class.getName(), e.getMessage());
        }
        this.context = context.getApplicationContext();

        loadBookmarks(false, moduleId);
    }

    private void readArgs() {
        from = args.getString("from");
        courseId = args.getString("course_id");
        // from must be present, since a missing value throws here and lands in the constructor's
        // catch. Offline content carries a Module parcelable whose string id must parse as an int;
        // other sources pass module_id directly, 0 when absent.
        if (from.equals("from-offline-content")) {
            int position = args.getInt("player_position", 0);
            Module module = (Module) args.getParcelable("data");
            moduleId = Integer.parseInt(module.getId());
        } else {
            String unit = args.getString("unit_id");
            moduleId = args.getInt("module_id");
        }
        unitName = args.getString("unit_name");
        courseName = args.getString("course_name");
        moduleName = args.getString("module_name");
    }

    private void setHeader(String moduleName, String unitName) {
        TextView module_name_view = (TextView) view.findViewById(R.id.header_module_name);
        module_name_view.setText(moduleName);
        TextView unit_name_view = (TextView) view.findViewById(R.id.header_unit_name);
        unit_name_view.setText(unitName);
    }

    public void retry() {
        view.onRetry();
        loadBookmarks(true, moduleId);
    }

    /**
     * Shows the dialog and advances the stored counter: 0 becomes 1, and 1 or any other value
     * becomes 2, so it settles at 2; checkDndStatus reads the same key.
     */
    public void toggleDndLayout() {
        view.showDndDialog();
        int status = EncryptedPrefs.getInt2(context, "edureka", "DND_LAYOUT_STATUS", 0);
        if (status == 0) {
            EncryptedPrefs.putInt(context, "edureka", "DND_LAYOUT_STATUS", 1);
        } else if (status == 1) {
            EncryptedPrefs.putInt(context, "edureka", "DND_LAYOUT_STATUS", 2);
        } else {
            EncryptedPrefs.putInt(context, "edureka", "DND_LAYOUT_STATUS", 2);
        }
    }

    /**
     * Selects rows of the given module whose status is neither 5 nor 4. A non-empty result clears
     * the old bookmarks and gets an adapter with course name and module id params; an empty one
     * gets null params and no clear. The params take this.moduleId, not the argument, so they
     * agree only when the field is passed in.
     */
    public void loadBookmarks(boolean firstLoad, int moduleId) {
        BookMarkTable bookMarkTable = new BookMarkTable(EdurekaApp.getInstance(), "bookmarks");
        String selection = BookMarkTable.moduleIdColumn + " =? AND " + BookMarkTable.statusColumn + " !=? AND " + BookMarkTable.statusColumn + " !=?";
        String[] selectionArgs = new String[]{"" + moduleId, "5", "4"};

        List<BookMark> bookmarks = bookMarkTable.getBookMarks(selection, selectionArgs);

        if (bookmarks.size() > 0) {
            view.clearBookmarks();
            HashMap<String, Object> params = new HashMap<>();
            params.put("Course Name", courseName);
            params.put("Module ID", this.moduleId);
            BookmarksAdapter adapter = new BookmarksAdapter(bookmarks,context, this, firstLoad, params);
            view.showBookmarks(adapter);
        } else {
            BookmarksAdapter adapter = new BookmarksAdapter(bookmarks, context,this, firstLoad, null);

            view.showBookmarks(adapter);
        }

    }

    /**
     * Same query and adapter choice as loadBookmarks, but always for the stored moduleId and
     * without clearing the shown bookmarks first.
     */
    public void refreshBookmarks(boolean firstLoad) {
        BookMarkTable bookMarkTable = new BookMarkTable(EdurekaApp.getInstance(), "bookmarks");
        String selection = BookMarkTable.moduleIdColumn + " =? AND " + BookMarkTable.statusColumn + " !=? AND " + BookMarkTable.statusColumn + " !=?";
        String[] selectionArgs = new String[]{"" + moduleId, "5", "4"};

        List<BookMark> bookmarks = bookMarkTable.getBookMarks(selection, selectionArgs);

        if (bookmarks.size() > 0) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("Course Name", courseName);
            params.put("Module ID", this.moduleId);
            BookmarksAdapter adapter = new BookmarksAdapter(bookmarks,context, this, firstLoad, params);
            view.showBookmarks(adapter);
        } else {
            BookmarksAdapter adapter = new BookmarksAdapter(bookmarks, context,this, firstLoad, null);
            view.showBookmarks(adapter);
        }

    }

    void updateDownloadUi() {
        if (from.equals("from-offline-content")) {
            updateDownloadState();
        } else {
            updateDownloadState();
        }
    }


    /**
     * A playback state of 2 pauses and then plays again; any other state closes the video.
     */
    public void handleNavigation() {
        int state = view.getPlaybackState();
        if (state == 2) {
            view.pausePlayer();
            view.playVideo();
        } else {
            view.closeVideo();
        }
    }


    public void pauseVideo() {
        view.pausePlayer();
    }

    public void onVideoEnded() {
        view.showNextUnit();
    }


    public void seekTo(long position) {
        view.seekPlayer(position);
    }

    /**
     * With notification policy access granted the dialog shows every time; without it, counter 1
     * shows a toast, 2 shows the dialog and 0 does nothing.
     */
    public void checkDndStatus() {
        if (NotificationPolicyUtils.isDndAccessGranted(context)) {
            view.showDndDialog();
        } else {
            int status = EncryptedPrefs.getInt2(context, "edureka", "DND_LAYOUT_STATUS", 0);
            if (status == 1) {
                view.showToast(R.string.dnd_second_message);
            } else if (status == 2) {
                view.showDndDialog();
            }
        }
    }

    /**
     * The store's status for this module and course picks the indicator: 2 shows the downloaded
     * mark, 1 the progress widget, 0 the download button; any other string leaves the views as
     * they were, and a null status throws.
     */
    public void updateDownloadState() {
        setHeader(moduleName, unitName);
        String status = view.getDownloadStore().getStatus("" + moduleId, courseId);
        if (status.equals("2")) {
            view.hideView(R.id.video_download_progress_widget);
            view.hideView(R.id.video_download_btn);
            view.showView(R.id.video_downloaded);
        } else if (status.equals("1")) {
            view.showView(R.id.video_download_progress_widget);
            view.hideView(R.id.video_download_btn);
            view.hideView(R.id.video_downloaded);
        } else if (status.equals("0")) {
            view.hideView(R.id.video_download_progress_widget);
            view.showView(R.id.video_download_btn);
            view.hideView(R.id.video_downloaded);
        }
    }

    /**
     * moduleIndex must be a valid index into the unit's modules. Only module id, module name and
     * unit name change; courseName and the shown bookmarks stay until loadBookmarks or
     * refreshBookmarks runs.
     */
    public void setUnitDetails(UnitDetails unit, int moduleIndex) {
        VideoModuleDetails module = unit.getModules().get(moduleIndex);
        moduleId = module.getId();
        moduleName = module.getTitle();
        String id = "" + unit.getId();
        unitName = unit.getTitle();
        updateDownloadState();
    }
}
