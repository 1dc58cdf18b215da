/*
 * Lists the courses and modules saved in a local table in an expandable list, shows live download
 * progress, opens modules, and deletes or cancels downloads. refreshCourseList loads course
 * summaries and units from downloadStore, flattens each course's units into one module list,
 * records each module's unit in moduleUnits, and installs a new OfflineCourseAdapter. While the
 * screen is resumed, a Timer-driven ProgressPollTask copies the percentages of running downloads
 * into downloadProgress and asks the adapter to redraw, and tracker callbacks mark finished
 * modules. A floating cancel button, tagged with the module it targets, appears beside a tapped
 * progress ring and is handled in dispatchTouchEvent, and an action mode lets the user tick
 * modules for deletion. Intents whose "from" extra is "delete_download" or "view_download" hide
 * the list, then either confirm cancelling one download or send a React Native event.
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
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
import com.sellerel.db.FileDetailsTable;
import com.sellerel.exoplayer.VideoPlayerActivity;
import com.sellerel.model.db.FileDetails;
import com.sellerel.model.mycoursedetails.ModuleWithParentDetails;
import com.sellerel.model.mycoursedetails.Unit;
import com.sellerel.services.VideoDownloadService;
import com.sellerel.ui.custom_view.chipsView.utils.ChipsDimens;
import com.sellerel.utils.AppUtils;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadCursor;
import com.google.android.exoplayer2.offline.DownloadManager;


import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import app.prefs.EncryptedPrefs;

public class OfflineCourseContentActivity extends AppCompatActivity implements ActionListener, DownloadTracker.DownloadListener2 {

    /**
     * Expandable adapter over courseList: each FileDetails is a group and its getModules() entries
     * are the children, so child (g, c) is courseList.get(g).getModules().get(c). Selection state
     * lives in two tables indexed the same way, groupSelections[g] and childSelections[g][c],
     * which the action mode reads when deleting. It reads the activity's selectionMode,
     * downloadProgress, cancelButton and mainView directly, so it only works as an inner class of
     * this activity.
     */
    public class OfflineCourseAdapter extends BaseExpandableListAdapter {
        private Context context;
        /**
         * refreshCourseList passes the activity's own courses list here, so module status changes
         * made by onDownloadChanged show up on the next redraw.
         */
        private List<FileDetails> courseList;
        /**
         * Tick state for each module of each course; resetSelections rebuilds it as a whole, and
         * the row checkbox listener toggles single entries in place.
         */
        ArrayList<ArrayList<Boolean>> childSelections = new ArrayList<>();
        /**
         * Tick flag for each course; getSelectedModules skips the modules of any course whose flag
         * is true.
         */
        ArrayList<Boolean> groupSelections = new ArrayList<>();

        /**
         * The selection tables are sized here from courseList, so every module row starts
         * unticked. Each refreshCourseList builds a new adapter, which also drops any earlier
         * ticks.
         */
        private OfflineCourseAdapter(Context context, List<FileDetails> courseList) {
            this.context = context;
            this.courseList = courseList;
            resetSelections(false);
        }

        /**
         * Maps true flags to course ids by index, so the selection list must line up with
         * courseList. Example: flags [true, false, true] over courses A, B, C give [A, C]; an
         * empty selection gives an empty list.
         */
        ArrayList<String> getSelectedCourseIds(ArrayList<Boolean> selection) {
            ArrayList<String> selectedCourseIds = new ArrayList<>();
            for (int i = 0; i < selection.size(); i++) {
                if (selection.get(i)) {
                    selectedCourseIds.add(courseList.get(i).getCourseId());
                }
            }
            return selectedCourseIds;
        }

        /**
         * Collects ticked modules only from courses whose group flag is false; a flagged course is
         * reported through getSelectedCourseIds instead. Example: groups [false, true] with ticks
         * [[true, false], [true]] yield just the first module of course 0. moduleSelection and
         * courseList must be at least as long as selection, or get(i) throws.
         */
        ArrayList<com.sellerel.model.mycoursedetails.Module> getSelectedModules(ArrayList<Boolean> selection, ArrayList<ArrayList<Boolean>> moduleSelection) {
            ArrayList<com.sellerel.model.mycoursedetails.Module> selectedModules = new ArrayList<>();
            for (int i = 0; i < selection.size(); i++) {
                if (!selection.get(i)) {
                    for (int j = 0; j < moduleSelection.get(i).size(); j++) {
                        if (moduleSelection.get(i).get(j)) {
                            selectedModules.add(courseList.get(i).getModules().get(j));
                        }
                    }
                }
            }
            return selectedModules;
        }

        /**
         * Replaces both tables with new lists holding the given value, one entry per course and
         * one per module. Every course needs a non-null module list; refreshCourseList guarantees
         * this by assigning buildModuleList's result, which is never null.
         */
        void resetSelections(boolean selected) {
            childSelections = new ArrayList<>();
            groupSelections = new ArrayList<>();
            for (int i = 0; i < courseList.size(); i++) {
                groupSelections.add(i, selected);
                ArrayList<Boolean> moduleSelections = new ArrayList<>();
                for (int j = 0; j < courseList.get(i).getModules().size(); j++) {
                    moduleSelections.add(selected);
                }
                childSelections.add(i, moduleSelections);
            }
        }

        /**
         * Picks the dialog text from distinct course ids first: one id gives the single-course
         * text, two or more give the plural text, and none falls back to the module texts chosen
         * by modules.size(). Example: ids [A, A] collapse to one, so the single-course text is
         * shown. When the user confirms, only the modules list is acted on.
         */
        private void confirmDelete(ArrayList<String> courseIds, final ArrayList<com.sellerel.model.mycoursedetails.Module> modules, final ActionMode mode) {
            HashSet<String> uniqueCourseIds = new HashSet<>(courseIds);
            ArrayList<String> distinctCourseIds = new ArrayList<>(uniqueCourseIds);
            String message;
            if (distinctCourseIds.size() > 0) {
                message = distinctCourseIds.size() == 1 ? context.getString(R.string.do_u_want_to_delete_one_course)
                        : context.getString(R.string.do_u_want_to_delete_this_course);
            } else {
                message = modules.size() == 1 ? context.getString(R.string.do_u_want_to_delete_one_module)
                        : context.getString(R.string.do_u_want_to_delete_this_module);
            }
            new AlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.delete))
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(context.getString(R.string.quiz_dialog_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // For each module, the table rows, the stored file and any running
                            // download are removed, and a cancel broadcast names the module. The
                            // download is stopped by link URL, while the other steps use the
                            // module id.
                            if (modules != null && modules.size() > 0) {
                                for (int j = 0; j < modules.size(); j++) {
                                    String moduleId = modules.get(j).getId();
                                    downloadStore.deleteByModule(moduleId);
                                    AppUtils.deleteDownloadedFile(context, moduleId);
                                    stopVideoDownload(modules.get(j).getLinkurl());
                                    sendCancelBroadcast(modules.get(j).getId());
                                }
                            }
                            // Rebuilding from the table makes deleted modules vanish. Finishing
                            // the action mode runs onDestroyActionMode, which clears selectionMode
                            // and all ticks.
                            refreshCourseList(false);
                            mode.finish();
                        }
                    })
                    .setNegativeButton(context.getString(R.string.quiz_dialog_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Cancelling also leaves selection mode, so the ticks are dropped
                            // without deleting anything.
                            mode.finish();
                        }
                    })
                    .create()
                    .show();
            // show() returns without waiting for an answer, so the caller's id list is emptied
            // while the dialog is still open; neither click handler reads courseIds.
            courseIds.clear();
        }


        /**
         * Group ids are just positions; because hasStableIds returns false, the list does not rely
         * on them across data changes.
         */
        @Override
        public long getGroupId(int i) {
            return i;
        }

        @Override
        public int getGroupCount() {
            // Counts every course, so group positions match indexes in courseList.
            return courseList.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return this.courseList.get(groupPosition);
        }


        /**
         * Reuses the row's GroupViewHolder when a recycled view is passed in, so findViewById runs
         * only once per inflated row. The indicator pair is swapped by isExpanded, the title is
         * rendered as HTML, and the checkbox mirrors groupSelections.
         */
        @Override
        public View getGroupView(final int groupPosition, final boolean isExpanded, View view, final ViewGroup parent) {
            GroupViewHolder groupViewHolder;
            if (view == null) {
                groupViewHolder = new GroupViewHolder();
                LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = infalInflater.inflate(R.layout.list_item_offline_course, null);
                groupViewHolder.categoryName = (TextView) view.findViewById(R.id.txtCategoryName);
                groupViewHolder.fileSizeText = (TextView) view.findViewById(R.id.txtFileSize);
                groupViewHolder.checkBox = (CheckBox) view.findViewById(R.id.course_checkbox);
                groupViewHolder.expandIndicator = (ImageView) view.findViewById(R.id.indicator_right_down);
                groupViewHolder.collapseIndicator = (ImageView) view.findViewById(R.id.indicator_right_up);
                view.setTag(groupViewHolder);


            } else {
                groupViewHolder = (GroupViewHolder) view.getTag();
            }
            // Exactly one of the two indicator images is visible, chosen by the expanded state the
            // list passes in.
            if (isExpanded) {
                groupViewHolder.collapseIndicator.setVisibility(View.GONE);
                groupViewHolder.expandIndicator.setVisibility(View.VISIBLE);
            } else {
                groupViewHolder.collapseIndicator.setVisibility(View.VISIBLE);
                groupViewHolder.expandIndicator.setVisibility(View.GONE);
            }
            // Only the <sup> and </sup> tags are stripped before Html.fromHtml, so their contents
            // stay inline as plain text while any other markup is rendered.
            String courseName = courseList.get(groupPosition).getCourseName();
            if (courseName != null) {
                courseName = courseName.replace("<sup>", "");
                courseName = courseName.replace("</sup>", "");
                groupViewHolder.categoryName.setText(Html.fromHtml(courseName));

            }
            // When the flag table is shorter than this position, a false flag is added and the
            // checkbox is not touched; otherwise the checkbox shows the stored flag.
            if (groupSelections.size() <= groupPosition) {
                groupSelections.add(groupPosition, false);

            } else {
                groupViewHolder.checkBox.setChecked(groupSelections.get(groupPosition));
            }
            return view;
        }


        @Override
        public int getChildrenCount(int groupPosition) {
            // A position of -1 is treated as an empty group, and a course with no module list
            // reports zero children.
            if (groupPosition == -1) {
                return 0;
            }
            return courseList.get(groupPosition).getModules() != null ? courseList.get(groupPosition).getModules().size() : 0;
        }

        /**
         * Every child shares id 0; hasStableIds returns false, so these ids are not used to match
         * rows.
         */
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return this.courseList.get(groupPosition).getModules().get(childPosition);
        }

        /**
         * Binds one module row. The checkbox shows only in selection mode, the icon follows the
         * module type, and the progress ring and percentage show only while downloadProgress has
         * an entry for the module id. The size text comes from getModuleSizeText. Tapping the row
         * opens the module, and tapping the ring places the floating cancel button beside it. New
         * listeners are set on each bind, so they capture the current group and child positions.
         */
        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup parent) {
            ChildViewHolder childViewHolder;
            if (view == null) {
                childViewHolder = new ChildViewHolder();
                LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = infalInflater.inflate(R.layout.list_item_offline_module, parent, false);
                childViewHolder.moduleName = (TextView) view.findViewById(R.id.txtModule);
                childViewHolder.statusIcon = (ImageView) view.findViewById(R.id.btn_view);
                childViewHolder.checkBox = (CheckBox) view.findViewById(R.id.checkbox_del);
                childViewHolder.progressBar = (ProgressBar) view.findViewById(R.id.download_progress_circular);
                childViewHolder.progressPercent = (TextView) view.findViewById(R.id.download_progress_percent);
                childViewHolder.fileSize = (TextView) view.findViewById(R.id.file_size);

                view.setTag(childViewHolder);


            } else {
                childViewHolder = (ChildViewHolder) view.getTag();

            }
            // Outside selection mode the box is also unchecked, so a recycled row does not show a
            // stale tick once selection mode ends.
            if (!selectionMode) {
                childViewHolder.checkBox.setChecked(false);
                childViewHolder.checkBox.setVisibility(View.GONE);
            } else {
                childViewHolder.checkBox.setVisibility(View.VISIBLE);
            }

            final com.sellerel.model.mycoursedetails.Module module = courseList.get(groupPosition).getModules().get(childPosition);
            // If setModuleIcon throws, for example on a null type id in its string switch, the
            // error is logged and the row keeps the icon it had before.
            try {
                setModuleIcon(childViewHolder, view, module.getModuleTypeId());
            } catch (Exception e) {
                Log.d("ExpandListAdapter", "getChildView: fix for a crash");
            }
            if (downloadProgress.containsKey(module.getId())) {
                int progress = downloadProgress.get(module.getId());
                // A negative stored percentage is shown as zero; for example, -1 becomes "0%" with
                // an empty ring.
                if (progress <= 0) {
                    progress = 0;
                }
                childViewHolder.progressPercent.setText(progress + "%");
                childViewHolder.progressBar.setProgress(progress);
                childViewHolder.progressPercent.setVisibility(View.VISIBLE);
                childViewHolder.progressBar.setVisibility(View.VISIBLE);
                final ChildViewHolder finalChildViewHolder = childViewHolder;
                childViewHolder.progressBar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The button's tag holds a module: either the one it targets or the
                        // placeholder with id "-1". Comparing ids means the button is added only
                        // when it does not already target this module, so tapping the same ring
                        // again does nothing more.
                        if (!((com.sellerel.model.mycoursedetails.Module) cancelButton.getTag()).getId().equals(module.getId())) {
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mainView.getLayoutParams());
                            int[] screenLocation = new int[2];
                            view.getLocationOnScreen(screenLocation);
                            // Places the button from the ring's screen position: dpToPx(37) to its
                            // left, and dpToPx(40) below after subtracting the action bar height
                            // resolved from the theme (0 if the attribute does not resolve).
                            // Example: if dpToPx(37) is 74, dpToPx(40) is 80 and the bar is 112
                            // px, a ring at (600, 900) gives margins 526 and 868.
                            params.leftMargin = screenLocation[0] - ChipsDimens.dpToPx(37);
                            TypedValue typedValue = new TypedValue();
                            int actionBarHeight = 0;
                            if (getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
                                actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
                            }
                            params.topMargin = screenLocation[1] - actionBarHeight + ChipsDimens.dpToPx(40);
                            params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                            mainView.addView(cancelButton, params);
                            cancelButton.bringToFront();
                            Log.d("ExpandListAdapter", "onClick: setting tag" + module.getId());
                            // The tag records which module the button will delete;
                            // showDeleteConfirmation reads it back.
                            cancelButton.setTag(module);
                            finalChildViewHolder.progressBar.setBackground(getResources().getDrawable(R.drawable.download_progress_background));
                            // This tag lets hideCancelButton and dispatchTouchEvent find the
                            // highlighted ring later through findViewWithTag.
                            finalChildViewHolder.progressBar.setTag("PROGRESS_SELECTED");
                        }
                    }
                });
            } else {
                // With no progress entry, the ring and percentage are hidden and reset. If the
                // floating button was pointing at this module it is removed, so the button does
                // not outlive the ring it was placed beside.
                childViewHolder.progressPercent.setVisibility(View.GONE);
                childViewHolder.progressBar.setVisibility(View.GONE);
                childViewHolder.progressBar.setProgress(0);
                if (((com.sellerel.model.mycoursedetails.Module) cancelButton.getTag()).getId().equals(module.getId())) {
                    hideCancelButton();
                }
            }
            childViewHolder.moduleName.setText(courseList.get(groupPosition).getModules().get(childPosition).getTitle());

            // When the tick table has no row for this group yet, a row of false values sized to
            // the group's modules is appended instead of reading a tick.
            if (childSelections.size() <= groupPosition) {
                ArrayList<Boolean> selections = new ArrayList<>();
                for (int i = 0; i < courseList.get(groupPosition).getModules().size(); i++) {
                    if (selections.size() > childPosition) {
                        selections.add(childPosition, false);
                    } else {
                        selections.add(false);
                    }
                }
                if (childSelections.size() > groupPosition) {
                    childSelections.add(groupPosition, selections);
                } else {
                    childSelections.add(selections);

                }

            } else {

                childViewHolder.checkBox.setChecked(childSelections.get(groupPosition).get(childPosition));
            }
            // Toggles the stored tick by removing and reinserting at the same index, which keeps
            // the row length unchanged; the checkbox toggles its own checked state.
            childViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean val = childSelections.get(groupPosition).get(childPosition);
                    childSelections.get(groupPosition).remove(childPosition);
                    childSelections.get(groupPosition).add(childPosition, !val);
                }
            });

            // Row taps open the module even in selection mode; only the checkbox changes ticks.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openModule(groupPosition, childPosition);
                }
            });
            // Computed on every bind, so the "downloaded/total" text advances each time a poll
            // redraws the list.
            childViewHolder.fileSize.setText(getModuleSizeText(module));
            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        // Modifies Decoration of Drawable on the basis of module type.
        public void setModuleIcon(ChildViewHolder childViewHolder, View rowView, String moduleTypeId) {
            // The icon view is looked up again from rowView rather than taken from the holder.
            // Types "2" and "6" share the video icon, and any id not listed falls to the document
            // icon; a null id makes the switch throw.
            childViewHolder.statusIcon = (ImageView) rowView.findViewById(R.id.btn_view);
            switch (moduleTypeId) {
                case "2": {
                    childViewHolder.statusIcon.setImageResource(R.drawable.ic_module_video);
                }
                break;
                case "3": {
                    childViewHolder.statusIcon.setImageResource(R.drawable.ic_module_pdf);
                }
                break;
                case "4": {
                    childViewHolder.statusIcon.setImageResource(R.drawable.ic_module_ppt);
                }
                break;
                case "5": {
                    childViewHolder.statusIcon.setImageResource(R.drawable.ic_module_document);
                }
                break;
                case "6": {
                    childViewHolder.statusIcon.setImageResource(R.drawable.ic_module_video);
                }
                break;
                case "7": {
                    childViewHolder.statusIcon.setImageResource(R.drawable.ic_module_other);
                }
                break;
                default:
                    childViewHolder.statusIcon.setImageResource(R.drawable.ic_module_document);
                    break;
            }
        }

        // View Holder class
        class ChildViewHolder {
            /**
             * Cached views of one module row, stored in the row's tag so that recycled rows skip
             * findViewById.
             */
            private TextView moduleName;
            private ImageView statusIcon;
            private CheckBox checkBox;
            private ProgressBar progressBar;
            private TextView progressPercent;
            private TextView fileSize;
        }

        /**
         * Cached views of one course row, stored in the row's tag the same way as ChildViewHolder.
         */
        class GroupViewHolder {
            private TextView categoryName;
            private TextView fileSizeText;
            private CheckBox checkBox;
            private ImageView expandIndicator;
            private ImageView collapseIndicator;

        }
    }

    /**
     * The Timer fires on its own thread, and each tick posts the poll to the UI thread, where
     * courses and the tracker's map are changed. It writes only into the ConcurrentHashMap
     * downloadProgress, and leaves view updates to listener.onAction.
     */
    class ProgressPollTask extends TimerTask {
        private final ActionListener listener;

        /**
         * The activity passes itself as the listener, so the redraw request after a poll lands in
         * its onAction.
         */
        public ProgressPollTask(ActionListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    poll();
                }
            });
        }

        private void poll() {


            // Without a tracker there are no downloads to read, so the tick is skipped entirely.
            if (downloadManager == null) {
                return;
            }

            // Only downloads in state 2 are kept, keyed by the Uri parsed from their request id.
            // Module link URLs are parsed the same way below, so a link URL matches when both
            // parse to equal Uris.
            HashMap<Uri, Download> downloads = downloadManager.getDownloads();
            HashMap<Uri, Download> currentDownloads = new HashMap<>();
            int currentDownloadCount = 0;
            for (Download download : downloads.values()) {
                // state 2: downloading
                if (download.state == 2) {
                    currentDownloadCount++;
                    currentDownloads.put(Uri.parse(download.request.id), download);
                }
            }

            // When nothing is in state 2 and no progress entry is left, no UI refresh is sent this
            // tick.
            if (currentDownloadCount == 0 && downloadProgress.isEmpty()) {
                return;
            }

            // Every module is visited. A module whose link URL matches an active download gets its
            // percentage truncated to an int (42.7 becomes 42). Any other module loses its entry,
            // which hides its ring on the next bind.
            for (int i = 0; i < courses.size(); i++) {
                if (courses.get(i).getModules() != null) {
                    for (int j = 0; j < courses.get(i).getModules().size(); j++) {
                        com.sellerel.model.mycoursedetails.Module module = courses.get(i).getModules().get(j);
                        Uri moduleUri = Uri.parse(module.getLinkurl());

                        if (currentDownloads.containsKey(moduleUri)) {
                            Download download = currentDownloads.get(moduleUri);
                            downloadProgress.put(module.getId(), (int) download.getPercentDownloaded());
                        } else {
                            downloadProgress.remove(module.getId());
                        }
                    }
                } else {
                    Log.e("OfflineCourseContent", "Offline Activity");
                }
            }
            // Sends one refresh per tick with an active download or a progress entry left, however
            // many modules changed.
            listener.onAction();
        }
    }

    /**
     * Empty-state view holding the greeting; it is shown instead of the list when no course is
     * stored.
     */
    private ScrollView offlineContainer;
    /**
     * Root layout that hosts the floating cancel button; onCreate hides it for the
     * notification-driven flows.
     */
    private RelativeLayout mainView;
    private ExpandableListView expandList;
    /**
     * Replaced on every refreshCourseList and null until the first refresh, which is why onAction
     * and onDownloadChanged check it.
     */
    private OfflineCourseAdapter adapter;
    /**
     * Course summaries from downloadStore whose module lists are filled by buildModuleList. It is
     * null until the first refresh, which showCancelDownloadDialog checks before looking up a
     * download.
     */
    private List<FileDetails> courses;
    private TextView userNameText;
    /**
     * Local table of downloaded files, queried for course summaries, units and modules, and
     * cleared one module at a time on delete.
     */
    private FileDetailsTable downloadStore;
    /**
     * Maps each module id to the unit it was listed under. It is rebuilt on each refresh and used
     * to pass the unit title and id to the video player.
     */
    HashMap<String, Unit> moduleUnits;
    /**
     * Floating button inflated once in onCreate and added to mainView beside a tapped progress
     * ring. Its tag holds a Module: either the target, or a placeholder with id "-1".
     */
    AppCompatButton cancelButton;
    /**
     * True while the delete action mode is open; getChildView shows row checkboxes only then.
     */
    boolean selectionMode = false;
    private MenuItem deleteItem;
    /**
     * Maps module id to percentage for running downloads. ProgressPollTask fills it,
     * onDownloadChanged clears finished entries, and startProgressPolling replaces it with a new
     * map.
     */
    private ConcurrentHashMap<String, Integer> downloadProgress;
    /**
     * Download tracker from the application, used to look up current downloads by Uri and to
     * receive change callbacks.
     */
    DownloadTracker downloadManager;
    ProgressPollTask progressTask;
    /**
     * A new Timer is created on every startProgressPolling, because a cancelled Timer cannot
     * schedule tasks again.
     */
    private Timer progressTimer;
    /**
     * Link URL of the download named by the latest notification intent.
     */
    private String downloadId;


    /**
     * Cancels one download named by its link URL. The download is stopped first; then the matching
     * module's table rows, file and cancel broadcast follow, and React Native is told through two
     * events. If no module in courses has that link URL, findModule throws, those steps are
     * skipped, and only the log entry and the list refresh remain.
     */
    private void cancelDownload(String downloadId) {
        stopVideoDownload(downloadId);
        try {

            com.sellerel.model.mycoursedetails.Module cuurentModule = findModule(downloadId);
            String moduleId = cuurentModule.getId();
            downloadStore.deleteByModule(moduleId);
            AppUtils.deleteDownloadedFile(this, moduleId);
            sendCancelBroadcast(moduleId);
            final ReactInstanceManager j = ((EdurekaApp) getApplication()).getReactNativeHost().getReactInstanceManager();
            final ReactApplicationContext context = (ReactApplicationContext) j.getCurrentReactContext();
            try {
                // When there is no React context yet, the two events are emitted from the
                // listener added instead. That listener removes itself after emitting.
                if (context != null) {
                    ((DeviceEventManagerModule.RCTDeviceEventEmitter) (context).getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)).emit("onDownloadConnect", "test");
                    ((DeviceEventManagerModule.RCTDeviceEventEmitter) (context).getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)).emit("Download_Offline", "Offline_Download");
                } else {
                    j.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
                        @Override
                        public void onReactContextInitialized(ReactContext reactContext) {
                            ((DeviceEventManagerModule.RCTDeviceEventEmitter) (reactContext).getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)).emit("onDownloadConnect", "test");
                            ((DeviceEventManagerModule.RCTDeviceEventEmitter) (reactContext).getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)).emit("Download_Offline", "Offline_Download");
                            j.removeReactInstanceEventListener(this);
                        }
                    });
                }
            } catch (Exception e) {
                Log.e("VideoPlayerActivity", e.getMessage());
            }
        } catch (Exception e) {
            Log.e(getClass().getName(), e.getMessage());
        }
        refreshCourseList(false);


    }

    /**
     * Removes a module's stored data: the download is stopped by link URL, and the table rows and
     * file are removed by module id. Failures are only logged. No cancel broadcast is sent here,
     * so the caller sends it.
     */
    private void deleteModule(com.sellerel.model.mycoursedetails.Module module) {
        Log.d(getClass().getName(), "deleting module : " + module.getId());
        stopVideoDownload(module.getLinkurl());
        String moduleId = module.getId();
        try {

            downloadStore.deleteByModule(moduleId);
            AppUtils.deleteDownloadedFile(this, moduleId);
        } catch (Exception e) {
            Log.e(getClass().getName(), e.getMessage());
        }


    }

    /**
     * Looks in the download index for a download whose request id equals id; try-with-resources
     * closes the cursor. A read failure is printed and reported as false, so openModule then falls
     * back to the local file path.
     */
    private boolean isModuleDownloaded(String id) {
        DownloadManager lDownloadMgr = ((EdurekaApp) getApplication()).getDownloadManager();
        try (DownloadCursor downloads = lDownloadMgr.getDownloadIndex().getDownloads()) {
            while (downloads.moveToNext()) {
                Download download = downloads.getDownload();
                if (download.request.id.equals(id)) return true;
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        return false;
    }

    /**
     * Builds the row's size text. For a link URL the tracker does not know, it uses the length of
     * the file in the download directory, which File.length reports as 0 when the file is missing.
     * A completed download shows bytes downloaded, and a running one shows downloaded and total
     * joined by "/". Any other state, or a null tracker, gives an empty string.
     */
    private String getModuleSizeText(com.sellerel.model.mycoursedetails.Module module) {
        if (downloadManager == null) {
            return "";
        }
        HashMap<Uri, Download> downloads = downloadManager.getDownloads();
        StringBuilder stringBuilder = new StringBuilder();
        if (!downloads.containsKey(Uri.parse(module.getLinkurl()))) {

            try {
                long moduleSizeInBytes = new File(AppUtils.getDownloadDir(this) + module.getFileName()).length();

                return AppUtils.formatFileSize(moduleSizeInBytes);
            } catch (Exception e) {
                Log.e(getClass().getName(), e.getMessage());
            }

            return "";
        } else {

            Download download = downloads.get(Uri.parse(module.getLinkurl()));
            try {
                switch (download.state) {
                    // completed
                    case 3:
                        return AppUtils.formatFileSize(download.getBytesDownloaded());
                    // downloading
                    case 2:
                        stringBuilder.append(AppUtils.formatFileSize(download.getBytesDownloaded())).append("/").append(AppUtils.formatFileSize(download.contentLength));
                        return stringBuilder.toString();
                }
            } catch (Exception e) {
                Log.e(getClass().getName(), e.getMessage());
            }

        }

        return "";

    }

    /**
     * Detaches the floating button, restores its placeholder tag through prepareCancelButton, and
     * clears the highlight and tag from the chosen ring. When no view carries the
     * "PROGRESS_SELECTED" tag, findViewWithTag returns null, and the resulting
     * NullPointerException is only logged.
     */
    private void hideCancelButton() {
        cancelButton.setVisibility(View.GONE);
        mainView.removeView(cancelButton);
        prepareCancelButton();
        try {
            View selectedProgress = mainView.findViewWithTag("PROGRESS_SELECTED");
            selectedProgress.setBackgroundResource(0);
            selectedProgress.setTag(null);
        } catch (NullPointerException e) {
            Log.e(getClass().getName(), e.getMessage());
        }

    }

    /**
     * Sends an analytics event with the course name, course id and module id of the module whose
     * link URL equals id. When no module matches, findModuleWithParent throws and no event is
     * sent.
     */
    private void trackDownloadInteraction(String id, String interaction) {
        try {
            ModuleWithParentDetails moduleWithParentDetails = findModuleWithParent(id);
            HashMap<String, Object> payLoad = new HashMap<>();
            payLoad.put("Course Name", moduleWithParentDetails.getCourseName());
            payLoad.put("Course ID", moduleWithParentDetails.getCourseId());
            payLoad.put("Module ID", moduleWithParentDetails.getModuleId());
            payLoad.put("Interaction Type", interaction);
            AppUtils.pushActivityEvent(this, "Download Status Notification Interaction", payLoad);
        } catch (Exception exp) {
            exp.printStackTrace();
        }

    }

    /**
     * Reloads everything from downloadStore and installs a fresh adapter, which also clears any
     * ticks. If courses exist, each gets its module list from buildModuleList and every group is
     * expanded. If none exist, the activity either finishes or shows the empty view with the
     * stored first name, defaulting to "Learner". Every call in this class passes false.
     */
    private void refreshCourseList(boolean exitOnListEmpty) {
        // moduleUnits is reset before the loop, so buildModuleList refills it only with modules of
        // the courses now stored.
        moduleUnits = new HashMap<>();
        courses = downloadStore.getCourseSummaries();
        // Requesting a new menu lets onPrepareOptionsMenu hide the delete item once the list is
        // empty.
        invalidateOptionsMenu();
        if (courses != null && courses.size() > 0) {
            offlineContainer.setVisibility(View.GONE);
            expandList.setVisibility(View.VISIBLE);
            for (int i = 0; i < courses.size(); i++) {
                ArrayList<Unit> units = downloadStore.getUnitsByCourse(courses.get(i).getCourseId());
                courses.get(i).setModules(buildModuleList(courses.get(i).getCourseId(), units));
            }
            adapter = new OfflineCourseAdapter(this, courses);
            expandList.setAdapter(adapter);
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                expandList.expandGroup(i);
            }
        } else {
            if (exitOnListEmpty) {
                finish();
            } else if (courses == null || courses.size() == 0) {
                expandList.setVisibility(View.GONE);
                offlineContainer.setVisibility(View.VISIBLE);
                userNameText.setText("Hi! " + EncryptedPrefs.getString(this, "edureka", "first_name", "Learner") + ",");
            }
        }
    }

    /**
     * Puts a placeholder Module with id "-1" on the button, so code that casts the tag and calls
     * getId() gets a value even when no ring is selected. It also makes the button clickable and
     * focusable again after it has been detached.
     */
    private void prepareCancelButton() {

        com.sellerel.model.mycoursedetails.Module module = new com.sellerel.model.mycoursedetails.Module();
        module.setId("-1");
        Log.d("ExpandListAdapter", "onClick: setting tag" + module.getId());
        cancelButton.setTag(module);
        cancelButton.setClickable(true);
        cancelButton.setFocusable(true);

    }

    /**
     * Fills each unit with its modules from the table, then flattens them in unit order and
     * records each module's unit in moduleUnits. Example: unit A with m1, m2 and unit B with m3
     * give [m1, m2, m3], mapping m1 and m2 to A and m3 to B. A module id listed under two units
     * maps to the later one. Null or empty units give an empty list, never null.
     */
    private ArrayList<com.sellerel.model.mycoursedetails.Module> buildModuleList(String course_id, ArrayList<Unit> units) {
        ArrayList<com.sellerel.model.mycoursedetails.Module> modules = new ArrayList<>();
        if (units == null || units.size() == 0) {
            return modules;
        }
        Log.d("OfflineCourseContent", "setModuleArrayList: units count:" + units.size());
        for (int i = 0; i < units.size(); i++) {
            Unit unit = units.get(i);
            unit.setModule(downloadStore.getModulesByCourseAndUnit(course_id, unit.getId()));
        }
        for (int i = 0; i < units.size(); i++) {
            for (int j = 0; j < units.get(i).getModule().size(); j++) {
                com.sellerel.model.mycoursedetails.Module module = units.get(i).getModule().get(j);
                modules.add(module);
                Log.d("OfflineCourseContent", "module name:" + module.getFileName());
                moduleUnits.put(module.getId(), units.get(i));
            }
        }
        return modules;
    }

    /**
     * Confirms deleting the module held in the floating button's tag. Either answer removes the
     * button afterwards.
     */
    private void showDeleteConfirmation() {


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage("Are you sure you want to delete?");

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // The tag must be read here, before hideCancelButton below swaps it for the
                // placeholder module.
                com.sellerel.model.mycoursedetails.Module selected = (com.sellerel.model.mycoursedetails.Module) cancelButton.getTag();
                Log.d("OfflineCourseContent", "onClick: setting" + selected.getId());
                sendCancelBroadcast(selected.getId());
                deleteModule(selected);
                refreshCourseList(false);
                hideCancelButton();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                hideCancelButton();
            }
        });
        builder.show();
    }


    /**
     * Routes a tapped module: download status "1" only shows a toast, types "2" and "6" open the
     * video player, and everything else opens ViewContentActivity. Both launches use request code
     * 1 and mark the source as offline content.
     */
    private void openModule(int groupPosition, int childPosition) {
        com.sellerel.model.mycoursedetails.Module selectedModule = courses.get(groupPosition).getModules().get(childPosition);
        FileDetails selectedCourse = courses.get(groupPosition);

        if (selectedModule.getDownloadStatus().equals("1")) {
            Toast.makeText(this, "Download is in progress!!", Toast.LENGTH_LONG).show();
        } else if (selectedModule.getModuleTypeId().equals("2") ||
                selectedModule.getModuleTypeId().equals("6")) {
            if (selectedCourse != null) {
                Uri mediaUri;
                // When the download index knows the link URL, the player is given that URL;
                // otherwise it gets a file Uri for the module's file name inside the download
                // directory.
                if (isModuleDownloaded(selectedModule.getLinkurl())) {
                    mediaUri = Uri.parse(selectedModule.getLinkurl());
                } else {
                    mediaUri = Uri.fromFile(
                            new File(
                                    AppUtils.getDownloadDir(this) +
                                            courses.get(groupPosition).getModules().get(childPosition).getFileName()));
                }
                Intent startVideoActivity = new Intent(this, VideoPlayerActivity.class).setData(mediaUri);

                startVideoActivity.putExtra("course_id", selectedCourse.getCourseId());
                startVideoActivity.putExtra("data", selectedModule);
                startVideoActivity.putExtra("course_name", selectedCourse.getCourseName());
                // A module missing from moduleUnits makes get() return null, so getTitle() throws;
                // the catch sends an empty unit name instead. The unit id below is handled the
                // same way.
                try {
                    startVideoActivity.putExtra("unit_name", moduleUnits.get(selectedModule.getId()).getTitle());
                } catch (Exception e) {
                    startVideoActivity.putExtra("unit_name", "");
                    Log.d("OfflineCourseContent", "viewFiles: ");
                }
                startVideoActivity.putExtra("module_name", selectedModule.getTitle());
                try {
                    startVideoActivity.putExtra("unit_id", moduleUnits.get(selectedModule.getId()).getId());
                } catch (Exception e) {
                    startVideoActivity.putExtra("unit_id", "");

                }
                startVideoActivity.putExtra("module_id", selectedModule.getId());
                startVideoActivity.putExtra("from", "from-offline-content");
                startVideoActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(startVideoActivity, 1);

            }

        } else {

            Intent intent = new Intent(this, ViewContentActivity.class);
            intent.putExtra("data", selectedModule);
            intent.putExtra("course_id", selectedCourse.getCourseId());
            intent.putExtra("course_name", selectedCourse.getCourseName());
            intent.putExtra("from", "from-offline-content");
            startActivityForResult(intent, 1);
        }

    }

    /**
     * Asks VideoDownloadService to remove the download with this id; every caller in this class
     * passes a module link URL.
     */
    void stopVideoDownload(String downloadId) {
        VideoDownloadService.removeDownload(this, downloadId);
    }

    /**
     * Scans courses in order and returns the first module whose link URL equals downloadId,
     * wrapped with its course name and id; it throws when nothing matches. It relies on
     * refreshCourseList having given every course a module list.
     */
    ModuleWithParentDetails findModuleWithParent(String downloadId) throws Exception {
        for (FileDetails course : courses) {
            for (com.sellerel.model.mycoursedetails.Module module : course.getModules()) {
                if (module.getLinkurl().equals(downloadId)) {
                    ModuleWithParentDetails moduleWithParentDetails = new ModuleWithParentDetails();
                    moduleWithParentDetails.setCourseName(course.getCourseName());
                    moduleWithParentDetails.setCourseId(course.getCourseId());
                    moduleWithParentDetails.setModuleId(module.getId());
                    return moduleWithParentDetails;
                }
            }
        }
        throw new Exception("Module for given download is not found");
    }

    /**
     * Same scan as findModuleWithParent, but it returns the module itself.
     */
    com.sellerel.model.mycoursedetails.Module findModule(String downloadId) throws Exception {
        for (FileDetails course : courses) {
            for (com.sellerel.model.mycoursedetails.Module module : course.getModules()) {
                if (module.getLinkurl().equals(downloadId)) {
                    return module;
                }
            }
        }
        throw new Exception("Module for given download is not found");
    }

    /**
     * Handles a cancel request from a notification. The action bar is hidden, courses are loaded
     * if this runs before onResume, the interaction is logged as "cancel", and a custom dialog
     * asks yes or no. Both answers notify React Native and finish the activity. A null id throws
     * before anything is shown.
     */
    public void showCancelDownloadDialog(final String downloadId) throws Exception {
        if (downloadId == null) {
            throw new Exception("Can't delete null download");
        }
        getSupportActionBar().hide();
        if (courses == null) {
            refreshCourseList(false);
        }
        trackDownloadInteraction(downloadId, "cancel");
        Log.d(getClass().getName(), "trying to delete:" + downloadId);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View customView = inflater.inflate(R.layout.custom_delete_download, null);
        builder.setView(customView);
        // Yes cancels through cancelDownload, which emits both events itself when a context
        // exists. This handler then emits "onDownloadConnect" once more, or both events once a
        // context comes up later.
        customView.findViewById(R.id.popup_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelDownload(downloadId);
                final ReactInstanceManager j = ((EdurekaApp) getApplication()).getReactNativeHost().getReactInstanceManager();
                final ReactApplicationContext context = (ReactApplicationContext) j.getCurrentReactContext();
                try {
                    if (context != null) {
                        ((DeviceEventManagerModule.RCTDeviceEventEmitter) (context).getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)).emit("onDownloadConnect", "test");
                    } else {
                        j.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
                            @Override
                            public void onReactContextInitialized(ReactContext reactContext) {
                                ((DeviceEventManagerModule.RCTDeviceEventEmitter) (reactContext).getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)).emit("onDownloadConnect", "test");
                                ((DeviceEventManagerModule.RCTDeviceEventEmitter) (reactContext).getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)).emit("Download_Offline", "Offline_Download");
                                j.removeReactInstanceEventListener(this);
                            }

                        });
                    }
                } catch (Exception e) {
                    Log.e("OfflineActivity", e.getMessage());
                }
                finish();
            }
        });
        // No cancels nothing; it only emits "Download_Offline", either now or once a React context
        // is initialized.
        customView.findViewById(R.id.popup_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final ReactInstanceManager j = ((EdurekaApp) getApplication()).getReactNativeHost().getReactInstanceManager();
                final ReactApplicationContext context = (ReactApplicationContext) j.getCurrentReactContext();
                try {
                    if (context != null) {
                        ((DeviceEventManagerModule.RCTDeviceEventEmitter) (context).getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)).emit("Download_Offline", "Offline_Download");
                    } else {
                        j.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
                            @Override
                            public void onReactContextInitialized(ReactContext reactContext) {
                                ((DeviceEventManagerModule.RCTDeviceEventEmitter) (reactContext).getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)).emit("Download_Offline", "Offline_Download");
                                j.removeReactInstanceEventListener(this);
                            }

                        });
                    }
                } catch (Exception e) {
                    Log.e("VideoPlayerActivity", e.getMessage());
                }
                finish();
            }
        });
        builder.show();
    }


    /**
     * Called from the poll task. Adapter notifications have to run on the UI thread, so the
     * call is posted there.
     */
    @Override
    public void onAction() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Sends a local broadcast with action "insufficient-internal-storage", the module id, and the
     * cancelled-by-user reason text. Any error while building or sending it is swallowed.
     */
    void sendCancelBroadcast(String module) {
        Intent intent = new Intent("insufficient-internal-storage");
        try {

            intent.putExtra("module_id", module);
            intent.putExtra("REASON", getResources().getString(R.string.cancelled_by_user));
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Called from onResume. Registers for tracker callbacks, starts with an empty progress map,
     * and schedules the first poll 250 ms after start and then one every 500 ms. It pairs with
     * stopProgressPolling in onPause.
     */
    public void startProgressPolling() {

        ((EdurekaApp) getApplication()).getDownloadTracker().addListener(this);
        downloadProgress = new ConcurrentHashMap<>();
        progressTimer = new Timer();
        progressTask = new ProgressPollTask(this);
        progressTimer.scheduleAtFixedRate(progressTask, 250, 500);
    }

    /**
     * Unregisters and cancels both the task and its timer; the null checks cover a pause that
     * happens before polling ever started.
     */
    public void stopProgressPolling() {
        ((EdurekaApp) getApplication()).getDownloadTracker().removeListener(this);
        if (progressTask != null) {
            progressTask.cancel();
        }
        if (progressTimer != null) {
            progressTimer.cancel();
        }
    }

    /**
     * Handles the floating button before normal dispatch on each touch-down. A touch inside the
     * button asks for delete confirmation, and a touch on the highlighted ring removes the button;
     * both return false and stop the event there. Any other touch-down also removes the button,
     * and dispatch then continues so the touch still reaches the list.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            Rect cancelRect = new Rect();
            cancelButton.getGlobalVisibleRect(cancelRect);
            if (cancelRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                Log.d(getClass().getName(), "clicked on cancel");
                showDeleteConfirmation();
                return false;

            } else {
                try {
                    // If no ring is highlighted, currentView is null and the NullPointerException
                    // from getGlobalVisibleRect is logged; the button is then hidden below.
                    View currentView = mainView.findViewWithTag("PROGRESS_SELECTED");
                    Rect selectedProgresView = new Rect();
                    currentView.getGlobalVisibleRect(selectedProgresView);
                    if (selectedProgresView.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                        hideCancelButton();
                        return false;
                    }
                } catch (NullPointerException e) {
                    Log.e(getClass().getName(), e.getMessage());
                }
                hideCancelButton();
            }

        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Back presses are only logged; super is not called, so the back key does not close this
     * screen.
     */
    @Override
    public void onBackPressed() {
        Log.i("Came here", "Didnt wanted to");
    }

    /**
     * Fetches the tracker before super.onCreate, then binds views and the table and checks the
     * "from" extra. A missing extra makes equals throw, which is logged, and the screen continues
     * to the normal list set up in onResume. "delete_download" hides every view and opens the
     * cancel dialog; "view_download" hides them, emits "Download_Offline" to React Native and
     * finishes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getApplication() instanceof EdurekaApp) {
            downloadManager = ((EdurekaApp) getApplication()).getDownloadTracker();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_course_content);
        Toolbar toolBar = findViewById(R.id.toolBar);
        setSupportActionBar(toolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        userNameText = (TextView) findViewById(R.id.userName);
        expandList = (ExpandableListView) findViewById(R.id.expand_list);
        offlineContainer = (ScrollView) findViewById(R.id.ll_offline);
        mainView = (RelativeLayout) findViewById(R.id.ll_main_view_offliine);
        downloadStore = new FileDetailsTable(getApplication(), "file_details");
        AppUtils.trackScreen(this, "Offline Ready Content Course List");
        try {
            if (getIntent().getStringExtra("from").equals("delete_download")) {
                downloadId = getIntent().getStringExtra("download_id");
                expandList.setVisibility(View.GONE);
                offlineContainer.setVisibility(View.GONE);
                mainView.setVisibility(View.GONE);
                showCancelDownloadDialog(downloadId);

            }
        } catch (Exception e) {
            Log.e(getClass().getName(), e.getMessage());
        }
        try {
            if (getIntent().getStringExtra("from").equals("view_download")) {
                expandList.setVisibility(View.GONE);
                offlineContainer.setVisibility(View.GONE);
                mainView.setVisibility(View.GONE);
                final ReactInstanceManager j = ((EdurekaApp) getApplication()).getReactNativeHost().getReactInstanceManager();
                final ReactApplicationContext context = (ReactApplicationContext) j.getCurrentReactContext();
                try {
                    if (context != null) {
                        ((DeviceEventManagerModule.RCTDeviceEventEmitter) (context).getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)).emit("Download_Offline", "Offline_Download");
                    } else {
                        j.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
                            @Override
                            public void onReactContextInitialized(ReactContext reactContext) {
                                ((DeviceEventManagerModule.RCTDeviceEventEmitter) (reactContext).getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)).emit("Download_Offline", "Offline_Download");
                                j.removeReactInstanceEventListener(this);
                            }

                        });
                    }
                    // finish() sits inside the inner try, so an error while emitting skips it and
                    // the activity stays open with its views hidden.
                    finish();
                } catch (Exception e) {
                    Log.e("VideoPlayerActivity", e.getMessage());
                }
            }
        } catch (Exception e) {
            Log.e(getClass().getName(), e.getMessage());
        }

        // Inflated without a parent; the row click handler and hideCancelButton attach it to
        // mainView and detach it. It exists before onResume binds any rows or a touch arrives.
        cancelButton = (AppCompatButton) getLayoutInflater().inflate(R.layout.download_cancel_button, null, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_offline_modules, menu);
        deleteItem = menu.findItem(R.id.action_delete);
        return true;
    }

    /**
     * Handles notification taps while the activity already exists. "delete_download" behaves as in
     * onCreate. "view_download" emits "Download_Offline" and records a "click" interaction, but
     * unlike onCreate it neither hides the list nor finishes.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent() below return the new intent rather than the one that created
        // the activity.
        setIntent(intent);
        try {
            if (getIntent().getStringExtra("from").equals("delete_download")) {
                expandList.setVisibility(View.GONE);
                offlineContainer.setVisibility(View.GONE);
                mainView.setVisibility(View.GONE);
                downloadId = getIntent().getStringExtra("download_id");
                Log.d("downloadsCancel", "id from cancel notification :" + downloadId);
                showCancelDownloadDialog(downloadId);

            }
        } catch (Exception e) {
            Log.e(getClass().getName(), e.getMessage());
        }
        try {
            if (getIntent().getStringExtra("from").equals("view_download")) {
                final ReactInstanceManager j = ((EdurekaApp) getApplication()).getReactNativeHost().getReactInstanceManager();
                final ReactApplicationContext context = (ReactApplicationContext) j.getCurrentReactContext();
                try {
                    if (context != null) {
                        ((DeviceEventManagerModule.RCTDeviceEventEmitter) (context).getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)).emit("Download_Offline", "Offline_Download");
                    } else {
                        j.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
                            @Override
                            public void onReactContextInitialized(ReactContext reactContext) {
                                ((DeviceEventManagerModule.RCTDeviceEventEmitter) (reactContext).getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)).emit("Download_Offline", "Offline_Download");
                                j.removeReactInstanceEventListener(this);
                            }

                        });
                    }
                } catch (Exception e) {
                    Log.e("VideoPlayerActivity", e.getMessage());
                }

                downloadId = getIntent().getStringExtra("download_id");
                trackDownloadInteraction(downloadId, "click");

            }
        } catch (Exception e) {
            Log.e(getClass().getName(), e.getMessage());
        }

    }

    /**
     * Home finishes the screen. Delete opens the selection action mode only when courses exist;
     * otherwise it returns false and nothing happens.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case (android.R.id.home): {
                finish();
            }
            return true;
            case (R.id.action_delete): {
                if (courses != null && courses.size() > 0) {
                    startSupportActionMode(new SelectionCallback());
                    return true;
                }
                return false;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    /**
     * Polling stops on each pause, so no timer runs while the screen is not in the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopProgressPolling();
    }

    /**
     * Hides the delete item when there is nothing to delete; refreshCourseList requests this check
     * after each reload.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (courses == null || courses.size() == 0) {
            deleteItem.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * The order matters here. The list is rebuilt before the button tag is set and polling starts,
     * so courses exists for the first poll tick and the placeholder tag exists before any rows are
     * bound.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshCourseList(false);
        prepareCancelButton();

        startProgressPolling();

        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Action mode for deleting several modules. Opening it hides the floating button, turns on row
     * checkboxes and clears ticks. Its delete item collects the ticks and asks for confirmation.
     * Closing it turns the checkboxes off and clears the ticks again.
     */
    private class SelectionCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            hideCancelButton();
            selectionMode = true;
            getMenuInflater().inflate(R.menu.menu_offline_modules, menu);
            // A 50 ms vibration marks the entry into selection mode.
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(50);
            adapter.resetSelections(false);
            adapter.notifyDataSetChanged();
            // Every group is expanded so that each module checkbox can be reached.
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                expandList.expandGroup(i);
            }
            mode.setTitle("Delete Downloads");
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_delete:
                    // Course ids come from group flags, and modules from the ticks of unflagged
                    // courses. The dialog opens only when at least one of the two lists is
                    // non-empty.
                    ArrayList<String> courseIds = adapter.getSelectedCourseIds(adapter.groupSelections);
                    ArrayList<com.sellerel.model.mycoursedetails.Module> modulesTobeDeleted = adapter.getSelectedModules(adapter.groupSelections, adapter.childSelections);
                    Log.d(SelectionCallback.class.getName(), adapter.groupSelections.toString());
                    Log.d(SelectionCallback.class.getName(), adapter.childSelections.toString());

                    if (courseIds.size() > 0 || modulesTobeDeleted.size() > 0) {
                        adapter.confirmDelete(courseIds, modulesTobeDeleted, mode);
                    }
                // The delete case falls through to here, so every item click returns true, whether
                // or not a dialog was shown.
                default:
                    return true;
            }

        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing selectionMode and notifying the adapter makes getChildView hide and uncheck
            // every row checkbox.
            selectionMode = false;
            invalidateOptionsMenu();
            adapter.resetSelections(false);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The module whose link URL matches the download that reached state 3 is marked "2" and its
     * progress entry dropped. Once marked "2", openModule no longer shows the in-progress toast
     * for that module.
     */
    @Override
    public void onDownloadChanged(Download download) {
        // Runs for each change the tracker reports while this activity is registered. For state 3,
        // every module whose link URL parses to the same Uri as the request id is updated, so two
        // modules sharing a link are both marked. The adapter is told to redraw for any state.
        Log.d("downloads", download.request.id + ":" + download.state);
        // state 3: completed
        if (download.state == 3) {

            for (int i = 0; i < courses.size(); i++) {
                for (int j = 0; j < courses.get(i).getModules().size(); j++) {
                    com.sellerel.model.mycoursedetails.Module module = courses.get(i).getModules().get(j);
                    if (Uri.parse(module.getLinkurl()).equals(Uri.parse(download.request.id))) {
                        downloadProgress.remove(module.getId());
                        courses.get(i).getModules().get(j).setDownloadStatus("2");
                    }
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
