/*
 * Displays a course's units as an expandable list and keeps each module's download state current
 * while the screen is open. onCreate reads the units and course details from the arguments bundle
 * that newInstance builds. onCreateView first loads every module's status from the file_details
 * table through updateDownloadStatus, then hands the same Unit objects to CourseContentAdapter. A
 * local broadcast receiver for "event-change-progress" changes the matching module's status and
 * progress in place and refreshes the adapter. Only one group stays expanded at a time, and
 * setUnitTitle must be called before onCreateView for the title to reach the adapter.
 */
package com.sellerel.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sellerel.db.FileDetailsTable;
import com.sellerel.model.mycoursedetails.Module;
import com.sellerel.model.mycoursedetails.Unit;
import com.sellerel.adapters.CourseContentAdapter;

import co.edureka.app.R;

import java.util.ArrayList;

public class CourseContentFragment extends BaseFragment {
    /**
     * The same objects the adapter shows; the receiver and updateDownloadStatus change them in
     * place.
     */
    private ArrayList<Unit> units;
    private ExpandableListView expandableList;
    private CourseContentAdapter unitsAdapter;
    private String batchId;
    private String courseId;
    private String courseName;
    private String imageUrl;
    private String batchTime;
    private String unitTitle;
    /**
     * Kept so that it can be replaced when the view is recreated and unregistered in onDetach.
     */
    private BroadcastReceiver progressReceiver;
    private boolean contentType;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every key read here must match the one newInstance writes; a fragment created without
        // arguments would fail on these calls.
        units = getArguments().getParcelableArrayList("array");
        getArguments().getBoolean("data");
        courseId = getArguments().getString("course_id");
        batchId = getArguments().getString("batch_id");
        courseName = getArguments().getString("course_name");
        imageUrl = getArguments().getString("imageUrl");
        batchTime = getArguments().getString("batchTime");
        contentType = getArguments().getBoolean("contentType");
    }

    /**
     * Packs all arguments into a Bundle so the framework can recreate the fragment with the same
     * data.
     */
    public static CourseContentFragment newInstance(ArrayList<Unit> arrayList, boolean data, String courseId, String courseName, String batchId, String imageUrl, String batchTime, boolean contentType) {
        CourseContentFragment fragment = new CourseContentFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("array", arrayList);
        bundle.putBoolean("data", data);
        bundle.putString("course_id", courseId);
        bundle.putString("course_name", courseName);
        bundle.putString("batch_id", batchId);
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("batchTime", batchTime);
        bundle.putBoolean("contentType", contentType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_content, container, false);
        // On Lollipop and later the status bar is made opaque and drawn in the primary dark color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.primary_dark));
        }
        expandableList = (ExpandableListView) view.findViewById(R.id.exp_list);
        // Passing null removes the default expand arrow from each group row.
        expandableList.setGroupIndicator(null);
        // Statuses are loaded before the adapter is built, so the first draw already shows stored
        // download states.
        updateDownloadStatus();
        unitsAdapter = new CourseContentAdapter(getActivity(), units, courseId, courseName, batchId, imageUrl, batchTime, contentType);
        // Stays null unless setUnitTitle was called before the view was created.
        unitsAdapter.setTabName(unitTitle);
        expandableList.setAdapter(unitsAdapter);
        expandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapses every group except the one just expanded. For example, with 4 groups,
                // expanding group 2 collapses groups 0, 1 and 3.
                int grpCount = unitsAdapter.getGroupCount();
                for (int i = 0; i < grpCount; i++) {
                    if (i != groupPosition) {
                        expandableList.collapseGroup(i);
                    }
                }
            }
        });

        // Drops the receiver from a previous view so a recreated view does not leave two receivers
        // updating the list.
        if (progressReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(progressReceiver);
        }
        progressReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    // A missing extra counts as 0 progress.
                    int progress = intent.getIntExtra("progress", 0);
                    String moduleId = intent.getStringExtra("module_id");
                    String unitId = intent.getStringExtra("unit_id");
                    for (Unit unit : units) {
                        // A broadcast without a unit or module id makes equals throw, and the
                        // catch below only logs it.
                        if (unitId.equals(unit.getId()) && unit.getModule() != null) {
                            for (Module module : unit.getModule()) {
                                if (module != null && moduleId.equals(module.getId())) {
                                    Log.d("CourseApp", "progress: " + progress);
                                    // -1 resets the module to status "0" and leaves its stored
                                    // progress untouched.
                                    if (progress == -1) {
                                        module.setDownloadStatus("0");
                                        break;
                                    }
                                    // Any other value marks the module "1" first. For example, 40
                                    // gives status "1" with progress 40, 100 gives "2", and 130
                                    // gives "2" with progress clamped to 100. In the last two
                                    // cases updateDownloadStatus then reloads every module's
                                    // status from the table, so the table's value wins.
                                    module.setDownloadStatus("1");
                                    if (progress == 100) {
                                        module.setDownloadStatus("2");
                                        updateDownloadStatus();
                                    }
                                    if (progress > 100) {
                                        module.setDownloadStatus("2");
                                        progress = 100;
                                        updateDownloadStatus();
                                    }
                                    module.setProgress(progress);
                                    // Only the first matching module in a unit is updated, but the
                                    // scan continues through the remaining units.
                                    break;
                                }
                            }
                        }
                    }
                    // The list is passed again and redrawn after each broadcast, whether or not
                    // any module matched.
                    unitsAdapter.setUnits(units);
                    unitsAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Registered on every view creation and unregistered in onDetach().
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(progressReceiver, new IntentFilter("event-change-progress"));

        return view;
    }



    /**
     * Each module's status is looked up by module id and course id. Only modules with a non-empty
     * download URL set the unit flag, which is true only if every such module has status "2". For example, statuses "2"
     * then "1" leave the unit marked not downloaded.
     */
    private void updateDownloadStatus() {

        if (units != null) {
            // A new table helper is created on each call, including each time a broadcast reports
            // completion.
            FileDetailsTable fileDetailsTable = new FileDetailsTable(getActivity().getApplication(), "file_details");
            for (Unit unit : units) {
                if(unit.getModule() != null) {
                    boolean missing = false;
                    for (Module module : unit.getModule()) {
                        if (module != null) {
                            String status = fileDetailsTable.getStatus(module.getId(), courseId);
                            module.setDownloadStatus(status);
                            // Modules without a download URL neither set nor clear the unit flag,
                            // so a unit that has none keeps its previous flag.
                            if (module.getWistiaDownload() != null && !module.getWistiaDownload().equals("")){
                                if (status.equals("2") && !missing){
                                    unit.setAllContentDownloaded(true);
                                } else {
                                    missing = true;
                                    unit.setAllContentDownloaded(false);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration made in onCreateView.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver((progressReceiver));
    }

    /**
     * Only stores the title, which onCreateView passes on to the adapter.
     */
    public void setUnitTitle(String unitTitle){
        this.unitTitle = unitTitle;

    }
}
