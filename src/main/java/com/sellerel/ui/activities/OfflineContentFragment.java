/*
 * Lists the user's downloaded courses and their modules in an expandable list, shows live download
 * progress, opens modules for playback or viewing, and deletes downloads one at a time or in bulk.
 * refreshCourseList loads course and module data from the local file-details table into courses
 * and unitsByModuleId, which the adapter, the progress poller and the URL lookups all read. While
 * the fragment is resumed, a Timer task polls the download tracker every half second, writes
 * percentages into progressMap and asks the UI thread to redraw; tracker callbacks also trigger
 * redraws. Deletion runs through either a floating cancel button, tagged with the module it
 * targets, or an action mode with checkboxes, and each path ends by reloading the list.
 */
package com.sellerel.ui.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.edureka.app.R;

import com.sellerel.analytics.ActionListener;
import com.sellerel.analytics.DownloadTracker;
import com.sellerel.application.EdurekaApp;
import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.db.FileDetailsTable;
import com.sellerel.exoplayer.VideoPlayerActivity;
import com.sellerel.fragments.BaseFragment;
import com.sellerel.model.Response;
import com.sellerel.model.db.FileDetails;
import com.sellerel.model.mycoursedetails.Module;
import com.sellerel.model.mycoursedetails.ModuleWithParentDetails;
import com.sellerel.model.mycoursedetails.Unit;
import com.sellerel.model.postByModel.video_ppt.VideoWatch;
import com.sellerel.services.VideoDownloadService;
import com.sellerel.ui.custom_view.chipsView.utils.ChipsDimens;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;
import com.facebook.react.bridge.UiThreadUtil;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadCursor;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.prefs.EncryptedPrefs;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implements ActionListener so ProgressPollTask can call onAction after each poll, and
 * DownloadListener2 so the tracker can report download changes while the fragment is registered,
 * which is between onResume and onPause.
 */
public class OfflineContentFragment extends BaseFragment implements ActionListener, DownloadTracker.DownloadListener2 {

    /**
     * The poll task and its Timer are built anew in startProgressTimer on each resume, and both
     * are cancelled in stopProgressTimer on pause.
     */
    ProgressPollTask progressTimer;
    private Timer pollTimer;
    /**
     * Set in onCreateView only when the application is the app's own Application subclass; while
     * it is null, getModuleSizeText returns an empty string and the poll task returns without
     * polling.
     */
    DownloadTracker downloadManager;
    /**
     * True while the delete action mode is open; getChildView shows row checkboxes only then.
     */
    boolean selectionMode = false;
    /**
     * Maps each module id to the unit it was loaded under; refreshCourseList recreates it,
     * buildModuleList fills it, and openModule reads it for the unit name and id extras.
     */
    HashMap<String, Unit> unitsByModuleId;
    /**
     * Download URL from the launching intent's "download_id" extra, present when the screen is
     * opened from a download notification.
     */
    private String downloadId;
    private TextView userNameView;
    private ExpandableListView expandList;
    private OfflineCourseAdapter adapter;
    /**
     * Course summaries from the table, each with its flattened module list attached; null until
     * the first refreshCourseList. Adapter group and child positions index directly into this
     * list.
     */
    private List<FileDetails> courses;
    private MenuItem deleteMenuItem;
    private ScrollView emptyScrollView;
    private FileDetailsTable fileStore;
    private Toolbar toolbar;
    /**
     * Maps module id to a whole download percentage. The poll task writes it on the Timer thread
     * and the UI thread reads it, hence the concurrent map; a fresh empty map is created on each
     * resume.
     */
    private ConcurrentHashMap<String,Integer> progressMap;
    private RelativeLayout mainLayout;
    /**
     * Last resume position, in seconds, fetched from the server; null until the first fetch, and
     * reused unchanged when a video is opened offline.
     */
    private Long playerPosition;
    private LinearLayout downloadFragLayout;
    /**
     * Single floating button, inflated once in onCreateView. It is added to mainLayout next to a
     * tapped progress bar and removed again, and its tag holds the Module it would cancel, or the
     * placeholder set by resetCancelButtonTag.
     */
    AppCompatButton cancelButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }


    }

    /**
     * Hides and detaches the cancel button, resets its tag to the placeholder, and clears the
     * highlight from whichever progress bar carries the "PROGRESS_SELECTED" tag.
     */
    private void removeCancelButton(){
        cancelButton.setVisibility(View.GONE);
        mainLayout.removeView(cancelButton);
        resetCancelButtonTag();
        try {
            // findViewWithTag returns null when no bar is highlighted, so the next line throws and
            // the catch logs it; the background and tag are cleared only when a highlighted bar
            // exists.
            View selectedViewProgressBar = mainLayout.findViewWithTag("PROGRESS_SELECTED");
            selectedViewProgressBar.setBackgroundResource(0);
            selectedViewProgressBar.setTag(null);
        } catch (NullPointerException ex) {
            Log.e(this.getClass().getName(), ex.getMessage());
        }
    }

    /**
     * getChildView casts this tag to Module and compares ids, so the tag must be a Module before
     * any row binds. The placeholder's "-1" id fails those comparisons for every module whose own
     * id is different.
     */
    private void resetCancelButtonTag() {
        // tag the button with a placeholder module whose id is -1
        Module module = new Module();
        module.setId("-1");
        Log.d("ExpandListAdapter", "onClick: setting tag" + module.getId());
        cancelButton.setTag(module);
        cancelButton.setClickable(true);
        cancelButton.setFocusable(true);

    }

    /**
     * Scans the media download index for a request whose id equals the given URL; openModule plays
     * through that URL when it is found and plays the local file otherwise. An IOException while
     * reading the index is printed and treated as not cached. try-with-resources closes the cursor
     * on every path, including the early return.
     */
    private boolean isContentCached(String moduleUrl) {
        DownloadManager manager = ((EdurekaApp) getActivity().getApplication())
                .getDownloadManager();
        try (DownloadCursor downloadIndex = manager.getDownloadIndex().getDownloads()) {
            while (downloadIndex.moveToNext()) {
                Download download = downloadIndex.getDownload();
                if (download.request.id.equals(moduleUrl)) {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_download, container, false);
        downloadFragLayout = view.findViewById(R.id.download_frag_layout);
        // Tapping anywhere on the fragment's root layout dismisses the floating cancel button.
        downloadFragLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("cancelDownloadView", "cancelDownloadView");
                Rect rect = new Rect();
                cancelButton.getGlobalVisibleRect(rect);
                    removeCancelButton();

            }
        });
        if (getActivity().getApplication() instanceof EdurekaApp) {
            downloadManager = ((EdurekaApp) getActivity()
                    .getApplication()).getDownloadTracker();
        }
        super.onCreate(savedInstanceState);
        toolbar = view.findViewById(R.id.toolBar);
        toolbar.inflateMenu(R.menu.menu_offline_modules);
        // The toolbar carries its own copy of the delete menu. Its delete item opens the selection
        // action mode only when at least one course is loaded; otherwise returning false leaves
        // the click unhandled.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int itemId = item.getItemId();
                if (itemId == R.id.action_delete) {
                    if (courses != null && courses.size() > 0) {
                        AppCompatActivity activity = (AppCompatActivity) getActivity();
                        activity.startSupportActionMode(new DeleteModeCallback());
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        });
        userNameView = (TextView) view.findViewById(R.id.userName);
        expandList = (ExpandableListView) view.findViewById(R.id.expand_list);
        emptyScrollView = view.findViewById(R.id.ll_offline);
        mainLayout = view.findViewById(R.id.ll_main_view_offliine);
        // All later loads and deletes go through this table instance, so it must exist before
        // refreshCourseList runs in onResume.
        fileStore = new FileDetailsTable(getActivity().getApplication(), "file_details");
        AppUtils.trackScreen(getActivity(), "Offline Ready Content Course List");
        // check if activity opened from download notification
        try {
            if (getActivity().getIntent().getStringExtra("from").equals("delete_download")) {
                downloadId = getActivity().getIntent().getStringExtra("download_id");
                confirmDeleteDownload(downloadId);
            }
        } catch (Exception ex) {
            Log.e(this.getClass().getName(), ex.getMessage());
        }
        try {
            if (getActivity().getIntent().getStringExtra("from").equals("view_download")) {
                downloadId = getActivity().getIntent().getStringExtra("download_id");
                // Courses are loaded here, before onResume, so that sendDownloadStatusEvent can
                // find the module for the URL.
                refreshCourseList(false);
                sendDownloadStatusEvent(downloadId, "click");
            }
        } catch (Exception ex) {
            Log.e(this.getClass().getName(), ex.getMessage());
        }
        // Inflated with no parent so it can be placed later with custom layout params; tapping it
        // asks for confirmation before cancelling the tagged module.
        cancelButton = (AppCompatButton)
                getLayoutInflater().inflate(R.layout.download_cancel_button, null, false);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteConfirmDialog();
            }
        });

        return view;
    }

    /**
     * Finds the course and module for a download URL and sends an analytics event carrying the
     * interaction type, which is "click" or "cancel" in the callers here. When no loaded module
     * has that URL, findModuleWithParent throws and no event is sent.
     */
    private void sendDownloadStatusEvent(String download_id, String interactionType) {
        try {
            ModuleWithParentDetails parentDetails = findModuleWithParent(download_id);
            HashMap<String, Object> eventProperties = new HashMap<>();
            eventProperties.put("Course Name", parentDetails.getCourseName());
            eventProperties.put("Course ID", parentDetails.getCourseId());
            eventProperties.put("Module ID", parentDetails.getModuleId());
            eventProperties.put("Interaction Type", interactionType);
            AppUtils.pushActivityEvent(getActivity(), "Download Status Notification Interaction",
                    eventProperties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the course list first if needed, because both the analytics lookup and removeDownload
     * search courses by URL. The dialog does not block: this method returns at once, and removal
     * happens only when the user taps "Yes". A null id throws before anything is shown.
     */
    public void confirmDeleteDownload(String downloadId) throws Exception {
        if (downloadId == null) {
            throw new Exception("Can't delete null download");
        }
        if (courses == null) {
            refreshCourseList(false);
        }
        sendDownloadStatusEvent(downloadId, "cancel");
        Log.d(this.getClass().getName(), "trying to delete:" + downloadId);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage("Are you sure you want to delete?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                removeDownload(downloadId);
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();

    }

    /**
     * Sends a local broadcast with action "insufficient-internal-storage", carrying the module id
     * and a user-cancelled reason string, for local receivers to read. Any exception is swallowed,
     * for example getResources throwing when the fragment is detached, so the deletion still
     * continues.
     */
    void sendCancelBroadcast(String moduleId) {
        Intent trackingIntent = new Intent("insufficient-internal-storage");
        try {
            trackingIntent.putExtra("module_id", moduleId);
            trackingIntent.putExtra("REASON", getResources().getString(R.string.cancelled_by_user));
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(trackingIntent);
        } catch (Exception e) {

        }

    }

    /**
     * Registers for tracker callbacks, replaces progressMap with an empty map and schedules
     * polling: the first run comes after 250 ms, then one every 500 ms at a fixed rate on the
     * Timer's own thread. onResume calls this; without a matching stopProgressTimer the earlier
     * Timer would keep running unreferenced.
     */
    public void startProgressTimer() {
        ((EdurekaApp) getActivity().getApplication()).getDownloadTracker().addListener(this);
        progressMap = new ConcurrentHashMap<>();
        pollTimer = new Timer();
        progressTimer = new ProgressPollTask(this);
        pollTimer.scheduleAtFixedRate(progressTimer, 250, 500);

    }

    /**
     * Unregisters from the tracker and cancels both the task and its Timer. A cancelled Timer
     * cannot schedule again, which is why startProgressTimer builds new ones.
     */
    public void stopProgressTimer() {
        ((EdurekaApp) getActivity().getApplication()).getDownloadTracker().removeListener(this);
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        if (pollTimer != null) {
            pollTimer.cancel();
        }
    }

    /**
     * Reloads every course from the table, attaches each course's modules, and replaces the
     * adapter, which resets all checkbox selections. With no courses it either finishes the host
     * activity, when the flag is true, or shows the empty-state view with a greeting that uses the
     * stored first name, "Learner" by default. The callers here all pass false.
     */
    private void refreshCourseList(boolean closeOnNocoursesOffline) {

         // Recreated before buildModuleList refills it, so modules no longer in the table drop out
         // of the unit lookup.
         unitsByModuleId = new HashMap<>();
        courses = fileStore.getCourseSummaries();
        ((AppCompatActivity) getActivity()).invalidateOptionsMenu();
        if (courses != null && courses.size() > 0) {
            toolbar.getMenu().findItem(R.id.action_delete).setVisible(true);
            mainLayout.setVisibility(View.VISIBLE);
            emptyScrollView.setVisibility(View.GONE);
            for (int i = 0; i < courses.size(); i++) {
                ArrayList<Unit> units = fileStore.getUnitsByCourse(courses.get(i).getCourseId());
                courses.get(i).setModules(buildModuleList(courses.get(i).getCourseId(), units));
            }

            expandList.setVisibility(View.VISIBLE);
            adapter = new OfflineCourseAdapter(getContext(), courses);
            expandList.setAdapter(adapter);
            // Every course starts expanded, including after each reload.
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                expandList.expandGroup(i);
            }
        } else {
            if (closeOnNocoursesOffline) {
                getActivity().finish();
            } else {
                if (courses == null || courses.size() == 0) {
                    toolbar.getMenu().findItem(R.id.action_delete).setVisible(false);
                    expandList.setVisibility(View.GONE);
                    emptyScrollView.setVisibility(View.VISIBLE);
                    String first_name = EncryptedPrefs.getString(getContext(), "edureka", "first_name", "Learner");
                    userNameView.setText("Hi! " + first_name + ",");
                }
            }
        }

    }

    /**
     * Loads each unit's modules for the course from the table, then flattens them into one list in
     * unit order and records each module's unit in unitsByModuleId. For unit A holding m1 and m2
     * and unit B holding m3, the result is [m1, m2, m3], with m1 and m2 mapped to A and m3 to B. A
     * module id that appears under two units maps to the later one. Null or empty units give an
     * empty, non-null list.
     */
    private ArrayList<Module> buildModuleList(String courseId, ArrayList<Unit> units) {

        ArrayList<Module> moduleList = new ArrayList<>();
        if (units == null || units.size() == 0) {
            return moduleList;
        }
        Log.d("OfflineCourseContent", "setModuleArrayList: units count:" + units.size());

        for (int i = 0; i < units.size(); i++) {
            Unit unit = units.get(i);
            unit.setModule(fileStore.getModulesByCourseAndUnit(courseId, unit.getId()));
        }

        for (int i = 0; i < units.size(); i++) {

            for (int j = 0; j < units.get(i).getModule().size(); j++) {
                Module m = units.get(i).getModule().get(j);
                moduleList.add(m);
                Log.d("OfflineCourseContent", "module name:" + m.getFileName());
                unitsByModuleId.put(m.getId(), units.get(i));
            }
        }

        return moduleList;


    }

    /**
     * Cancels the service download for the URL, then finds the matching module to delete its table
     * rows and file and broadcast the cancel. If no loaded module has that URL, the lookup throws,
     * only the service download is removed, and the list is still reloaded.
     */
    private void removeDownload(String downloadUrl) {

        stopDownloadService(downloadUrl);
        try {
            String moduleId = findModuleByUrl(downloadUrl).getId();
            fileStore.deleteByModule(moduleId);
            AppUtils.deleteDownloadedFile(getActivity(), moduleId);
            sendCancelBroadcast(moduleId);
        }catch (Exception ex){
            Log.e(this.getClass().getName(), ex.getMessage());
        }

        refreshCourseList(false);
    }

    /**
     * Stops the module's download and deletes its table rows and file, but neither reloads the
     * list nor broadcasts; showDeleteConfirmDialog broadcasts before this call and reloads after
     * it.
     */
    private void deleteModule(Module module) {
        Log.d(this.getClass().getName(), "deleting module : " + module.getId());
        stopDownloadService(module.getLinkurl());
        String moduleId = module.getId();
        try {
            fileStore.deleteByModule(moduleId);
            AppUtils.deleteDownloadedFile(getActivity(), moduleId);
        } catch (Exception ex) {
            Log.e(this.getClass().getName(), ex.getMessage());
        }

    }


    /**
     * Gets the current info on download progress or actual file size (for downloaded modules)
     */
    private String getModuleSizeText(Module mod) {

        // With no tracker, no size is shown.
        if (downloadManager == null) {
            return "";
        }
        HashMap<Uri,Download> downloadMap = downloadManager.getDownloads();
        if (!downloadMap.containsKey(Uri.parse(mod.getLinkurl()))) {
            try {
                // With no download record for the module, the size shown is that of the file named
                // by the module in the download directory; File.length gives 0 when the file is
                // missing. Records are keyed by parsed URI, which is why the module URL is parsed
                // for the lookup.
                return AppUtils.formatFileSize(new File(AppUtils.getDownloadDir(getActivity()) +
                        mod.getFileName()).length());

            } catch (Exception ex) {
                Log.e(this.getClass().getName(), ex.getMessage());
            }

        } else {
            Download download = downloadMap.get(Uri.parse(mod.getLinkurl()));

            try {
                if (download.state == 3) {  // if download completed, show actual size
                    return AppUtils.formatFileSize(download.getBytesDownloaded());
                } else if (download.state == 2) {    // in case its still downloading, show progress info
                    return AppUtils.formatFileSize(download.getBytesDownloaded()) + "/" + AppUtils.formatFileSize(download.contentLength);
                }

            } catch (Exception ex) {
                Log.e(this.getClass().getName(), ex.getMessage());
            }

        }
        // Other download states, and any failure while formatting, fall through to an empty
        // string. A record still downloading shows the formatted downloaded size, a slash, then
        // the formatted total.
        return "";
    }

    /**
     * Inflates the delete menu into the host activity's options menu and shows its delete item;
     * onPrepareOptionsMenu hides the item again when no courses are loaded.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.getMenuInflater().inflate(R.menu.menu_offline_modules, menu);
        super.onCreateOptionsMenu(menu, inflater);
        Log.i("DownloadCancel", "DownloadCancel");
        deleteMenuItem = menu.findItem(R.id.action_delete);
        deleteMenuItem.setVisible(true);

    }

    /**
     * Home finishes the host activity; delete opens the selection action mode under the same rule
     * as the toolbar menu; any other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                getActivity().finish();
                return true;
            case R.id.action_delete:
                if (courses != null && courses.size() > 0) {
                    AppCompatActivity activity = (AppCompatActivity) getActivity();
                    activity.startSupportActionMode(new DeleteModeCallback());
                    return true;
                } else {
                    return false;
                }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Called when a download progress timer fires.
     */
    @Override
    public void onAction() {

        // The poll task calls this on the Timer thread, and list views may only be touched on the
        // UI thread, so the redraw is posted there. The adapter is null until the first non-empty
        // load.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Stopping here means no poll redraws or tracker callbacks arrive while the fragment is
     * paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopProgressTimer();
    }

    /**
     * Runs after invalidateOptionsMenu and relies on deleteMenuItem having been found in
     * onCreateOptionsMenu.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (courses == null || courses.size() == 0) {
            deleteMenuItem.setVisible(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The list is reloaded on every resume, so deletions made elsewhere show up. The cancel
        // button's tag is reset before polling starts, because every row bound during a redraw
        // casts that tag to Module.
        refreshCourseList(false);
        resetCancelButtonTag();
        startProgressTimer();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // Without a view there is nothing to attach the key listener to.
        if (getView() == null) {
            return;
        }

        // consume the back key release
        getView().setFocusableInTouchMode(true);
        // The root view must be focusable and focused before its key listener receives events.
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of the back key is consumed; its press is left unhandled here.
                return ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_BACK));
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * When the reported download is in the state tested below, the module with that download's
     * URL, if it has a progress entry, loses it and gets download status "2". The list is redrawn
     * either way.
     */
    @Override
    public void onDownloadChanged(Download download) {

        // download completed
        if (download.state == 3) {

            // Only modules that already have a progress entry can match, so a download the poll
            // task never saw in progress does not change any status. URIs are parsed on both sides
            // before they are compared.
            for (int i = 0; i < courses.size(); i++) {
                for (int j = 0; j < courses.get(i).getModules().size(); j++) {
                    Module module = courses.get(i).getModules().get(j);
                    if (progressMap.containsKey(module.getId())
                            && Uri.parse(module.getLinkurl()).equals(Uri.parse(download.request.id))) {
                        progressMap.remove(module.getId());
                        courses.get(i).getModules().get(j).setDownloadStatus("2");
                    }
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Adapter with courses as groups and their modules as children. groupSelection and
     * childSelection hold one flag per course and one per module at the same positions;
     * setAllSelected rebuilds them, and the delete action reads them.
     */
    public class OfflineCourseAdapter extends BaseExpandableListAdapter {

        /**
         * childSelection.get(i).get(j) holds the checkbox state of module j of course i.
         */
        ArrayList<ArrayList<Boolean>> childSelection = new ArrayList<ArrayList<Boolean>>();
        ArrayList<Boolean> groupSelection = new ArrayList<Boolean>();
        private Context context;
        private List<FileDetails> courses;

        /**
         * Holds the same list the fragment keeps in courses; the fragment builds a new adapter on
         * each reload instead of updating this one.
         */
        private OfflineCourseAdapter(Context context, List<FileDetails> courses) {
            this.context = context;
            this.courses = courses;
            setAllSelected(false);

        }

        /**
         * Returns the ids of courses whose group flag is set, in group order; showDeleteDialog
         * removes duplicates.
         */
        ArrayList<String> getSelectedCourseIds(ArrayList<Boolean> groupSelection) {

            ArrayList<String> selectedCourses = new ArrayList<>();
            for (int i = 0; i < groupSelection.size(); i++) {
                if (groupSelection.get(i)) {
                    selectedCourses.add(courses.get(i).getCourseId());
                }
            }

            return selectedCourses;
        }

        /**
         * Collects the checked modules but skips every course whose group flag is set, so a
         * selected course appears only as its id. With group flags [false, true] and child flags
         * [[true, false], [true]], the result holds only module 0 of course 0.
         */
        ArrayList<Module> getSelectedModules(ArrayList<Boolean> groupSelection,
                                                    ArrayList<ArrayList<Boolean>> childSelection) {
            ArrayList<Module> selectedModules = new ArrayList<>();
            for (int i = 0; i < groupSelection.size(); i++) {
                if (groupSelection.get(i)) {
                    continue;
                }
                for (int j = 0; j < childSelection.get(i).size(); j++) {
                    if (childSelection.get(i).get(j)) {
                        selectedModules.add(courses.get(i).getModules().get(j));

                    }
                }
            }
            return selectedModules;
        }

        /**
         * Replaces both lists with new ones sized to the current courses and their modules, with
         * every flag set to the given value. Every course must have a non-null module list, which
         * refreshCourseList ensures before it builds the adapter.
         */
        void setAllSelected(boolean selected) {

            childSelection = new ArrayList<ArrayList<Boolean>>();
            groupSelection = new ArrayList<Boolean>();
            for (int i = 0; i < courses.size(); i++) {
                groupSelection.add(i, selected);
                ArrayList<Boolean> meds = new ArrayList<Boolean>();
                for (int j = 0; j < courses.get(i).getModules().size(); j++) {
                    meds.add(selected);
                }
                childSelection.add(i, meds);
            }

        }

        /**
         * Picks the icon from the module type id: "5" and any unlisted id get the document icon,
         * and "2" and "6" share the video icon. A null id makes the string switch throw, and
         * getChildView catches that.
         */
        public void setStatusIcon(ChildViewHolder holder, View view, String moduleStatus) {

            holder.statusIcon = (ImageView) view.findViewById(R.id.btn_view);
            switch (moduleStatus) {
                case "2":
                    holder.statusIcon.setImageResource(R.drawable.ic_module_video);
                    break;
                case "3":
                    holder.statusIcon.setImageResource(R.drawable.ic_module_pdf);
                    break;
                case "4":
                    holder.statusIcon.setImageResource(R.drawable.ic_module_ppt);
                    break;
                case "5":
                default:
                    holder.statusIcon.setImageResource(R.drawable.ic_module_document);
                    break;
                case "6":
                    holder.statusIcon.setImageResource(R.drawable.ic_module_video);
                    break;
                case "7":
                    holder.statusIcon.setImageResource(R.drawable.ic_module_other);
                    break;


            }

        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return this.courses.get(groupPosition).getModules().get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        /**
         * Binds one module row, reusing the recycled view and its holder when there is one. It
         * sets checkbox visibility, the type icon, progress from progressMap, the title, the
         * selection state and the file size, wires the progress bar to the floating cancel button,
         * and wires the row to openModule.
         */
        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            final ChildViewHolder holder;
            View view = convertView;
            // New rows cache their child views in a ChildViewHolder stored as the view's tag;
            // recycled rows read the holder back.
            if (view == null) {
                holder = new ChildViewHolder();

                LayoutInflater inflater = (LayoutInflater) getActivity()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.list_item_offline_module, parent, false);
                holder.moduleName = (TextView) view.findViewById(R.id.txtModule);
                holder.statusIcon = (ImageView) view.findViewById(R.id.btn_view);
                holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox_del);
                holder.progressBar = (ProgressBar) view.findViewById(R.id.download_progress_circular);
                holder.progressPercent = (TextView) view.findViewById(R.id.download_progress_percent);
                holder.fileSize = (TextView) view.findViewById(R.id.file_size);

                view.setTag(holder);

            } else {
                holder = (ChildViewHolder) view.getTag();
            }

            // Outside selection mode, recycled checkboxes are also unchecked, so no earlier state
            // shows when the mode is next entered.
            if (!selectionMode) {
                holder.checkBox.setChecked(false);
                holder.checkBox.setVisibility(View.GONE);
            } else {
                holder.checkBox.setVisibility(View.VISIBLE);
            }
            final Module module = this.courses.get(groupPosition).getModules().get(childPosition);

            try {
                setStatusIcon(holder, view, module.getModuleTypeId());
            } catch (Exception ex) {
                Log.d("ExpandListAdapter", "getChildView: fix for a crash");
            }

            // A progress entry exists only while the poll task has seen the module downloading; a
            // negative percentage is shown as 0%.
            if (progressMap.containsKey(module.getId())) {
                int progress = progressMap.get(module.getId());
                if (progress <= 0) {
                    progress = 0;
                }
                holder.progressPercent.setText(progress + "%");
                holder.progressBar.setProgress(progress);
                holder.progressPercent.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.VISIBLE);
                // Tapping the progress bar places the cancel button beside it. removeCancelButton
                // runs first and resets the tag to the placeholder, so the id check passes for
                // every module whose id is not "-1".
                holder.progressBar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        removeCancelButton();

                        if (!((Module) cancelButton.getTag()).getId().equals(module.getId())) {
                            RelativeLayout.LayoutParams params = new RelativeLayout.
                                    LayoutParams((ViewGroup.LayoutParams) mainLayout.getLayoutParams());
                            int[] loc = new int[2];
                            view.getLocationOnScreen(loc);
                            // The position comes from the bar's screen location: left moves 37 dp
                            // leftward, and top is the bar's y minus the action bar height, which
                            // is read from the theme or 0 if unresolved, plus 40 dp. At 2 px per
                            // dp, a bar at (400, 600) with a 112 px action bar gives left 400 - 74
                            // = 326 and top 600 - 112 + 80 = 568.
                            params.leftMargin = loc[0] - ChipsDimens.dpToPx(37);
                            TypedValue tv = new TypedValue();
                            int actionBarHeight = 0;
                            if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize
                                    , tv, true))
                                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
                                        getResources().getDisplayMetrics());
                            params.topMargin = loc[1] - actionBarHeight + ChipsDimens.dpToPx(40);
                            params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                            mainLayout.addView(cancelButton, params);
                            cancelButton.bringToFront();
                            cancelButton.setVisibility(View.VISIBLE);
                            Log.d("ExpandListAdapter", "onClick: setting tag" + module.getId());
                            // The tag records which module the confirmation will delete; the
                            // highlighted bar gets a tag so that removeCancelButton can find it
                            // later.
                            cancelButton.setTag(module);
                            holder.progressBar.setBackground(getResources().getDrawable(R.drawable.download_progress_background));
                            holder.progressBar.setTag("PROGRESS_SELECTED");
                        }
                    }
                });

            } else {
                // Rows without a progress entry hide and reset their progress views. If the cancel
                // button points at this module, it is removed, so a download that stops being in
                // progress loses its button on the next redraw.
                holder.progressPercent.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.progressBar.setProgress(0);
                if (((Module) cancelButton.getTag()).getId().equals(module.getId()))
                    removeCancelButton();

            }

            holder.moduleName.setText(courses.get(groupPosition).getModules().get(childPosition).getTitle());
            // When the selection lists have no entry for this group yet, an all-false list sized
            // to its modules is appended; otherwise the checkbox shows the stored flag.
            if (childSelection.size() <= groupPosition) {
                ArrayList<Boolean> meds = new ArrayList<Boolean>();
                for (int i = 0; i < courses.get(groupPosition).getModules().size(); i++) {
                    if (meds.size() > childPosition) {
                        meds.add(childPosition, false);
                    } else {
                        meds.add(false);
                    }
                }

                if (childSelection.size() > groupPosition) {
                    childSelection.add(groupPosition, meds);
                } else {
                    childSelection.add(meds);
                }
            } else {
                holder.checkBox.setChecked(childSelection.get(groupPosition).get(childPosition));
            }
            // Toggles the stored flag by replacing the entry at the same index, which keeps the
            // list's size and order; the positions are those captured when the row was bound.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean isSelected = childSelection.get(groupPosition).get(childPosition);
                    childSelection.get(groupPosition).remove(childPosition);
                    childSelection.get(groupPosition).add(childPosition, !isSelected);
                }
            });
            // A tap on the row opens the module, whether or not selection mode is on.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openModule(groupPosition, childPosition);
                }
            });

            holder.fileSize.setText(getModuleSizeText(module));

            return view;
        }


        @Override
        public int getChildrenCount(int groupPosition) {
            // A group position of -1 yields no children, and a course without a module list counts
            // as empty.
            if (groupPosition == -1) {
                return 0;
            }
            return (this.courses.get(groupPosition).getModules() != null) ? this.courses.get(groupPosition).getModules().size() : 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return this.courses.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            // Counts every course, so group positions match indexes in courses.
            return courses.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            final GroupViewHolder holder;
            View view = convertView;
            if (view == null) {
                holder = new GroupViewHolder();
                LayoutInflater infalInflater = (LayoutInflater) getActivity()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = infalInflater
                        .inflate(R.layout.list_item_offline_course, null);
                holder.courseName = (TextView) view.findViewById(R.id.txtCategoryName);
                holder.courseFileSize = (TextView) view.findViewById(R.id.txtFileSize);
                holder.checkBox = (CheckBox) view.findViewById(R.id.course_checkbox);
                holder.arrowDown = (ImageView) view.findViewById(R.id.indicator_right_down);
                holder.arrowUp = (ImageView) view.findViewById(R.id.indicator_right_up);

                view.setTag(holder);
            } else {
                holder = (GroupViewHolder) view.getTag();
            }
            // Expanded groups show the down arrow and collapsed ones the up arrow.
            if (isExpanded) {
                holder.arrowUp.setVisibility(View.GONE);
                holder.arrowDown.setVisibility(View.VISIBLE);
            } else {
                holder.arrowUp.setVisibility(View.VISIBLE);
                holder.arrowDown.setVisibility(View.GONE);
            }

            FileDetails course = (FileDetails) getGroup(groupPosition);
            // The <sup> and </sup> tags are removed so their text renders inline at normal size,
            // and the rest is rendered as HTML; "Course<sup>TM</sup>" shows as "CourseTM".
            String htmlCourseName = course.getCourseName();
            if (htmlCourseName != null) {
                htmlCourseName = htmlCourseName.replace("<sup>", "");
                htmlCourseName = htmlCourseName.replace("</sup>", "");
                holder.courseName.setText(Html.fromHtml(htmlCourseName));
            }
            // When the list is too short, a false flag is added for this group, mirroring what
            // getChildView does for children.
            if (groupSelection.size() <= groupPosition) {
                groupSelection.add(groupPosition, false);
            } else {
                holder.checkBox.setChecked(groupSelection.get(groupPosition));
            }

            return view;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Builds the confirmation text from the selection and deletes on OK. Course ids are
         * de-duplicated through a HashSet and only choose the wording: one course, several
         * courses, one module or several modules. OK deletes the modules in selectedModules,
         * reloads the list and ends the action mode; Cancel only ends the mode.
         * setCancelable(false) stops back presses and outside taps from dismissing the dialog, so
         * one of the two buttons must close it.
         */
        private void showDeleteDialog(ArrayList<String> selectedCourseIds,
                                      ArrayList<Module> selectedModules, final ActionMode mode) {

            HashSet<String> hs = new HashSet<String>();
            hs.addAll(selectedCourseIds);

            ArrayList<String> uniqueCourseIds = new ArrayList<String>(hs);
            String message = "";
            if (uniqueCourseIds.size() > 0) {
                if (uniqueCourseIds.size() == 1) {
                    message = context.getString(R.string.do_u_want_to_delete_one_course);
                } else {
                    message = context.getString(R.string.do_u_want_to_delete_this_course);
                }
            } else {
                if (selectedModules.size() == 1) {
                    message = context.getString(R.string.do_u_want_to_delete_one_module);
                } else {
                    message = context.getString(R.string.do_u_want_to_delete_this_module);
                }
            }

            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(getContext());
            final ArrayList<Module> modules = selectedModules;
            builder.setTitle(context.getString(R.string.delete))
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(context.getString(R.string.quiz_dialog_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            if (modules != null && modules.size() > 0) {
                                String moduleId;
                                // For each module, the table rows and the file are deleted first,
                                // then the service download is removed and the cancel is
                                // broadcast.
                                for (int i = 0; i < modules.size(); i++) {
                                    moduleId = modules.get(i).getId();
                                    fileStore.deleteByModule(moduleId);
                                    AppUtils.deleteDownloadedFile(getActivity(), moduleId);
                                    stopDownloadService(modules.get(i).getLinkurl());
                                    sendCancelBroadcast(modules.get(i).getId());
                                }
                            }

                            refreshCourseList(false);
                            mode.finish();
                        }
                    })
                    .setNegativeButton(context.getString(R.string.quiz_dialog_cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            mode.finish();
                        }

                    });

            AlertDialog alert = builder.create();
            alert.show();
            // show does not block, so this clears the caller's list right away; the click handlers
            // use only the module list.
            selectedCourseIds.clear();


        }
    }


    /**
     * Caches a course row's child views so recycled rows skip the lookups.
     */
    class GroupViewHolder {
        private TextView courseName;
        private TextView courseFileSize;
        private CheckBox checkBox;
        private ImageView arrowUp;
        private ImageView arrowDown;
    }

    /**
     * Caches a module row's views, including the progress widgets that are rebound on every poll
     * redraw.
     */
    class ChildViewHolder {

        private TextView moduleName;
        private ImageView statusIcon;
        private CheckBox checkBox;
        private ProgressBar progressBar;
        private TextView progressPercent;
        private TextView fileSize;

    }

    /**
     * Runs on the Timer thread every 500 ms. It collects the downloads currently in state 2, keyed
     * by parsed URI, then for each loaded module either stores its whole percentage or removes its
     * entry, and finally asks the listener to redraw. A download at 42.7% stores 42.
     */
    class ProgressPollTask extends TimerTask {

        private final ActionListener listener;

        public ProgressPollTask(ActionListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {


            // A null tracker ends the run with no redraw.
            DownloadTracker manager = downloadManager;
            if (manager == null) {
                return;
            }
            HashMap<Uri,Download> downloadsMap = manager.getDownloads();
            HashMap<Uri,Download> downloadInProgressMap = new HashMap<>();
            int inProgress = 0;
            for (Download download : downloadsMap.values()) {

                // downloading
                if (download.state == 2) {
                    inProgress++;
                    downloadInProgressMap.put(Uri.parse(download.request.id), download);

                }
            }

            // With nothing in progress and no progress entry left, no redraw is requested.
            if (inProgress == 0 && progressMap.isEmpty()) {
                return;
            }

            // When nothing is downloading but entries remain, the loop below removes the entries
            // of loaded modules, and one last redraw hides their progress views.
            List<FileDetails> courseList = courses;
            for (int i = 0; i < courseList.size(); i++) {
                List<Module> modules = courseList.get(i).getModules();
                if (modules == null) {
                    continue;
                }
                for (int j = 0; j < modules.size(); j++) {
                    Module module = modules.get(j);
                    Uri uri = Uri.parse(module.getLinkurl());
                    if (downloadInProgressMap.containsKey(uri)) {

                        Download download = downloadInProgressMap.get(uri);
                        // The cast truncates the float percentage toward zero.
                        progressMap.put(module.getId(), (int) (download.getPercentDownloaded()));
                    } else {
                        progressMap.remove(module.getId());
                    }
                }
            }


            listener.onAction();
        }
    }

    /**
     * Action mode for bulk deletion. Entering shows checkboxes with nothing selected, the delete
     * action collects the checked items and asks for confirmation, and leaving hides the
     * checkboxes and clears the selection again.
     */
    private class DeleteModeCallback implements ActionMode.Callback {


        @Override
        public boolean onCreateActionMode(final ActionMode mode, Menu menu) {
            // Any floating cancel button is dismissed before the checkboxes appear.
            removeCancelButton();
            selectionMode = true;


            AppCompatActivity activity = (AppCompatActivity) getActivity();
            activity.getMenuInflater().inflate(R.menu.menu_offline_modules, menu);

            // A 50 ms vibration marks entry into selection mode.
            Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(50);

            // start with every item unchecked
            adapter.setAllSelected(false);
            adapter.notifyDataSetChanged();

            // Every group is expanded so all module checkboxes are visible.
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                expandList.expandGroup(i);
            }
            mode.setTitle("Delete Downloads");



            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the action mode's menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            int itemId = item.getItemId();
            // When nothing is checked no dialog opens; the click is consumed either way.
            if (itemId == R.id.action_delete) {

                ArrayList<String> selectedCourseIds = adapter.getSelectedCourseIds(adapter.groupSelection);
                ArrayList<Module> selectedModules = adapter.getSelectedModules(adapter.groupSelection, adapter.childSelection);

                Log.d(DeleteModeCallback.class.getName(), adapter.groupSelection.toString());
                Log.d(DeleteModeCallback.class.getName(), adapter.childSelection.toString());
                if (selectedCourseIds.size() > 0 || selectedModules.size() > 0) {
                    adapter.showDeleteDialog(selectedCourseIds, selectedModules, mode);
                }

            }

            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing the flag and redrawing hides and unchecks the checkboxes, and invalidating
            // the options menu brings back the normal delete item.
            selectionMode = false;
            ((AppCompatActivity) getActivity()).invalidateOptionsMenu();
            adapter.setAllSelected(false);
            adapter.notifyDataSetChanged();

        }
    }

     /**
      * Hands removal of the download for the URL to the download service.
      */
     void stopDownloadService(String downloadUrl) {
         VideoDownloadService.removeDownload(getContext(), downloadUrl);
     }

    /**
     * Opens a module for which we have download urls
     */
    private void openModule(final int groupPosition, final int childPosition) {
        // The positions are the adapter's and index directly into courses; the module and course
        // ids are logged to Crashlytics before anything is opened.
        final Module mod = this.courses.get(groupPosition).getModules().get(childPosition);
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        final FileDetails course = this.courses.get(groupPosition);
        crashlytics.log("CrashLogs" + mod.getId());
        crashlytics.log("CrashLogs" + course.getCourseId());
        // Status "1" shows a toast, hides the cancel button and opens nothing.
        if (mod.getDownloadStatus().equals("1")) {
            removeCancelButton();
            Toast.makeText(getActivity(), "Download is in progress!!", Toast.LENGTH_LONG).show();
        } else {

            if (mod.getModuleTypeId() != null) {
               // Module types "2" and "6" open VideoPlayerActivity. Any other type, or a null one,
               // opens ViewContentActivity.
               if (mod.getModuleTypeId().equals("2") || mod.getModuleTypeId().equals("6")) {
                    if (course != null) {

                        final Uri baseUri;
                        // Cached content is given to the player by its URL; otherwise the player
                        // gets the local file in the download directory named by the module's file
                        // name.
                        if (isContentCached(mod.getLinkurl())) {
                            baseUri = Uri.parse(mod.getLinkurl());
                        } else {
                            baseUri = Uri.fromFile(new File(AppUtils.getDownloadDir(getActivity())
                                    + course.getModules().get(childPosition).getFileName()));
                        }
                        final Module module = mod;
                        // Online, the saved watch position is fetched first and the player starts
                        // only inside the callback, so a null response opens nothing. Offline, the
                        // player starts at once with the last fetched position, which is null if
                        // none was fetched.
                        if (AppUtils.isNetworkConnected(getContext())) {
                            String url = "https://api-lms.example/video-watch-sec/" + EncryptedPrefs.getString(getContext(), "edureka",
                                    "userId", "") + "/" + module.getId();
                            ApiRequestHelper.sendRequest(getActivity(),
                                    url, null, VideoWatch.class, new ResponseCallback() {
                                        @Override
                                        public void onResponse(Response response) {
                                            if (response != null) {
                                                VideoWatch videoResponse = (VideoWatch) response;

                                                if (videoResponse.getCode() == 200) {
                                                    // A 200 code reads the first data entry's seconds
                                                    // string as a long, so "125" resumes at 125 seconds;
                                                    // any other code starts at 0.
                                                    playerPosition = Long.parseLong((videoResponse.getData().get(0)).getVideoSeconds());
                                                } else {
                                                    playerPosition = 0L;
                                                }
                                                Log.i("response for video", String.valueOf(playerPosition));
                                                Intent intent = new Intent(getActivity(), VideoPlayerActivity
                                                        .class).setData(baseUri);
                                                intent.putExtra("player_position", playerPosition);
                                                Log.i("response for video", String.valueOf(playerPosition));
                                                intent.putExtra("course_id", course.getCourseId());
                                                intent.putExtra("data", module);
                                                Log.i("video_seconds_global", String.valueOf(playerPosition));
                                                intent.putExtra("course_name", course.getCourseName());

                                                try {

                                                    // If the module is missing from unitsByModuleId, get
                                                    // returns null and the call throws, so the unit name
                                                    // and unit id extras fall back to "".
                                                    intent.putExtra("unit_name", unitsByModuleId.get(module.getId()).getTitle());
                                                } catch (Exception e) {
                                                    intent.putExtra("unit_name", "");
                                                    Log.d("OfflineCourseContent", "viewFiles: ");
                                                }
                                                intent.putExtra("module_name", module.getTitle());
                                                try {

                                                    intent.putExtra("unit_id", unitsByModuleId.get(module.getId()).getId());
                                                } catch (Exception e) {
                                                    intent.putExtra("unit_id", "");
                                                }
                                                intent.putExtra("module_id", module.getId());
                                                intent.putExtra("from", "from-offline-content");
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivityForResult(intent, 1);
                                            }

                                        }
                                    });
                        }else {
                            Intent intent = new Intent(getActivity(), VideoPlayerActivity
                                    .class).setData(baseUri);
                            intent.putExtra("player_position", playerPosition);
                            Log.i("response for video", String.valueOf(playerPosition));
                            intent.putExtra("course_id", course.getCourseId());
                            intent.putExtra("data", module);
                            Log.i("video_seconds_global", String.valueOf(playerPosition));
                            intent.putExtra("course_name", course.getCourseName());
                            try {

                                intent.putExtra("unit_name", unitsByModuleId.get(module.getId()).getTitle());
                            } catch (Exception e) {
                                intent.putExtra("unit_name", "");
                                Log.d("OfflineCourseContent", "viewFiles: ");
                            }
                            intent.putExtra("module_name", module.getTitle());
                            try {

                                intent.putExtra("unit_id", unitsByModuleId.get(module.getId()).getId());
                            } catch (Exception e) {
                                intent.putExtra("unit_id", "");
                            }
                            intent.putExtra("module_id", module.getId());
                            intent.putExtra("from", "from-offline-content");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivityForResult(intent, 1);
                        }
                    }
                } else {
                    // Other module types open the content viewer with the module, the course id
                    // and the course name.
                    Intent intent = null;
                    intent = new Intent(getActivity(), ViewContentActivity.class);
                    intent.putExtra("data", mod);

                    intent.putExtra("course_id", course.getCourseId());
                    intent.putExtra("course_name", course.getCourseName());
                    intent.putExtra("from", "from-offline-content");
                    startActivityForResult(intent, 1);
                }
            } else {
                Intent intent = null;
                intent = new Intent(getActivity(), ViewContentActivity.class);
                intent.putExtra("data", mod);

                intent.putExtra("course_id", course.getCourseId());
                intent.putExtra("course_name", course.getCourseName());
                intent.putExtra("from", "from-offline-content");
                startActivityForResult(intent, 1);
            }

        }
    }

    /**
     * Searches courses for the first module whose link URL equals the given one and returns its
     * course name, course id and module id. It throws when nothing matches, and the caller here
     * catches that. Courses must already be loaded.
     */
    ModuleWithParentDetails findModuleWithParent(String mediaSourceDownloadUrl) throws Exception {

        for (FileDetails course : courses) {
            for (Module module : course.getModules()) {
                if (module.getLinkurl().equals(mediaSourceDownloadUrl)) {
                    ModuleWithParentDetails parentMod = new ModuleWithParentDetails();
                    parentMod.setCourseName(course.getCourseName());
                    parentMod.setCourseId(course.getCourseId());
                    parentMod.setModuleId(module.getId());
                    return parentMod;
                }
            }
        }

        throw new Exception("Module for given download is not found");
    }

    /**
     * Same linear search by exact URL, returning the module itself; removeDownload catches the
     * not-found exception.
     */
    Module findModuleByUrl(String mediaSourceDownloadUrl) throws Exception {

        for (FileDetails course : courses) {
            for (Module module : course.getModules()) {
                if (module.getLinkurl().equals(mediaSourceDownloadUrl)) {
                    return module;
                }
            }
        }

        throw new Exception("Module for given download is not found");
    }

    /**
     * Confirms cancelling the module held in the cancel button's tag. Yes broadcasts the cancel,
     * deletes the module, reloads the list and then dismisses the button, which also resets the
     * tag; No only dismisses the button.
     */
    private void showDeleteConfirmDialog(){

        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage("Are you sure you want to delete?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                Module module = (Module) cancelButton.getTag();
                Log.d("OfflineCourseContent", "onClick: setting" + module.getId());
                sendCancelBroadcast(module.getId());
                deleteModule(module);
                refreshCourseList(false);
                removeCancelButton();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                removeCancelButton();
            }
        });
        builder.show();

    }
}
