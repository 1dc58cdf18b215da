/*
 * Fills an expandable list of units and their video modules for a player screen, either from a
 * course-content request or from downloaded file records. The constructor reads the launch Bundle
 * and then loads content. Both load paths build the unit list, find the current unit and module,
 * install an adapter holding that selection, expand its group, scroll to it after a delay and tell
 * the view whether it is the final module. The shared units field is later used by selectItem and
 * moveToNext, which advance the selection and report it through the ListingView callbacks.
 */
package com.sellerel.ui.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.Toast;

import co.edureka.app.R;

import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.db.FileDetailsTable;
import com.sellerel.exoplayer.VideoPlayerActivity;
import com.sellerel.f.player.VideoContentListingAdapter;
import com.sellerel.dnd.BasePresenter;
import com.sellerel.model.Response;
import com.sellerel.model.VideoPlayer.HighLightGroupResponse;
import com.sellerel.model.VideoPlayer.UnitDetails;
import com.sellerel.model.VideoPlayer.VideoModuleDetails;
import com.sellerel.model.db.FileDetails;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;

import app.prefs.EncryptedPrefs;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoContentListingPresenter extends BasePresenter implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    VideoPlayerActivity activity;
    ListingView view;
    ExpandableListView listView;
    Context context;
    HighLightGroupResponse highlightResponse;
    /**
     * Set only by fetchCourseContent or loadFromStorage; selectItem and moveToNext index into it
     * directly, so they rely on a load having filled it.
     */
    private ArrayList<UnitDetails> units;
    private String highlightGroup;
    private int moduleId;
    /**
     * Kept as a string because findPosition compares the string form of each unit id against it.
     */
    private String unitId;
    private String sourceScreen;
    Bundle arguments;
    private String courseId;

    /**
     * Offline launches take the module id from the parcelled Module, while other launches read
     * module_id as an int plus the highlight group that buildRequestBody sends.
     */
    private void readArguments() {

        this.sourceScreen = arguments.getString("from");
        this.courseId = arguments.getString("course_id");


        // The null check is needed because getString returns null when "from" is absent, and
        // equals would then throw.
        if (sourceScreen != null && sourceScreen.equals("from-offline-content")) {
            view.prepareOffline();
            com.sellerel.model.mycoursedetails.Module obj = (com.sellerel.model.mycoursedetails.Module) arguments.getParcelable("data");
            // Integer.parseInt throws NumberFormatException if the parcelled id is not numeric.
            this.moduleId = Integer.parseInt(obj.getId());
        } else {
            this.moduleId = arguments.getInt("module_id");
            this.highlightGroup = arguments.getString("highlight_group");
        }
        this.unitId = arguments.getString("unit_id");
        String name = arguments.getString("course_name");
        this.courseId = arguments.getString("course_id");
        String moduleName = arguments.getString("module_name");
        String unitName = arguments.getString("unit_name");
        long currentPosition = arguments.getLong("player_position", 0);

    }

    /**
     * The order matters: readArguments uses view and arguments, and loadContent needs listView,
     * courseId, unitId and moduleId to be set already.
     */
    public VideoContentListingPresenter(ListingView view, Context context, Bundle arguments) {
        this.view = view;
        this.listView = view.getExpandableListView();
        this.context = context;
        this.arguments = arguments;
        readArguments();
        loadContent();
    }

    /**
     * True when moduleId equals the id of the final module of the final unit. An empty unit list
     * or an empty final unit throws IndexOutOfBoundsException, which is why loadFromStorage checks
     * isEmpty first.
     */
    private boolean isLastModule(ArrayList<UnitDetails> units, int moduleId) {
        int lastUnitIndex = units.size() - 1;
        int lastModuleIndex = units.get(lastUnitIndex).getModules().size() - 1;
        ArrayList<VideoModuleDetails> modules = units.get(lastUnitIndex).getModules();
        VideoModuleDetails lastModule = modules.get(lastModuleIndex);
        return lastModule.getId() == moduleId;
    }


    /**
     * Posts the work 1000 ms later so the new adapter's rows are laid out and can be measured. The
     * measured heights replace the 44 and 40 fallbacks.
     */
    private void scrollToPosition(Pair<Integer, Integer> position) {

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                int unitHeight;
                int moduleHeight = 40;
                try {
                    View unitView = listView.findViewById(R.id.unit_view);

                    // A missing view makes getHeight throw NullPointerException. If
                    // module_details_layout is missing, moduleHeight keeps 40; if only unit_view
                    // is missing, the measured moduleHeight is kept and unitHeight falls back to
                    // 44.
                    moduleHeight = listView.findViewById(R.id.module_details_layout).getHeight();
                    unitHeight = unitView.getHeight();
                } catch (Exception e) {
                    Log.d("VideoContentListi", "run: ");
                    unitHeight = 44;
                }
                // Worked example: position (2,1), units with 3 and 2 modules collapsed, rows of 44
                // and 40 give 44 + 44 + 44+40 = 172.
                int scrollTill = 0;
                // Each group before the target adds one header row, plus all its child rows only
                // if that group is currently expanded.
                int groups = position.first;
                for (int i = 0; i < groups; i++) {
                    scrollTill += unitHeight;
                    if (listView.isGroupExpanded(i))
                        scrollTill += units.get(i).getModules().size() * moduleHeight;
                }
                // Adds the target's own header and then the child rows above the target child.
                scrollTill += unitHeight + moduleHeight * position.second;

                Log.d("VideoContentListing", "run: scrolling till:"+scrollTill);
                listView.smoothScrollBy(scrollTill, 500);
            }
        }, 1000);
    }

    /**
     * True only for the last child of the last group. With three units whose last has two modules,
     * (2,1) is true, while (2,0) and (1,x) are false.
     */
    private boolean isLastItem(int groupPosition, int childPosition, ArrayList<UnitDetails> units) {
        int noGroups = units.size();

        if (groupPosition == noGroups - 1) {
            int childrens = units.get(groupPosition).getModules().size();
            if (childrens - 1 == childPosition) {
                return true;
            }
        }
        return false;
    }

    /**
     * Exceptions from the list, such as a bad group position, are logged and dropped so a load or
     * move still finishes.
     */
    private void collapseGroupAt(ExpandableListView listView, int groupPosition) {
        try {
            listView.collapseGroup(groupPosition);
        } catch (Exception e) {
            Log.e("VidoContListingPresentr", "collapse");
        }
    }

    /**
     * Same guard as collapseGroupAt, used with the adapter's selected group, which findPosition
     * may have set past the last unit.
     */
    private void expandGroupAt(ExpandableListView listView, int groupPosition) {
        try {
            listView.expandGroup(groupPosition);
        } catch (Exception e) {
            Log.e("VidoContListingPresentr", "expandall");
        }
    }

    @Override
    public void onClick(View view) {

    }


    /**
     * The network is used only when a connection exists and the screen was opened from "Course
     * Curriculum"; every other case, including being offline, reads downloaded files.
     */
    private void loadContent() {
        if (AppUtils.isNetworkConnected(context)
                && sourceScreen != null && sourceScreen.equals("Course Curriculum")) {
            fetchCourseContent();
        } else {
            loadFromStorage();
        }

    }

    /**
     * Only modules of type "2" or "6" (videos) are kept. A non-numeric id or type throws
     * NumberFormatException.
     */
    private ArrayList<UnitDetails> buildUnits(List<FileDetails> fileDetailsList) {

        Log.d("VideoContentListing", "formatDetails ");
        ArrayList<UnitDetails> unitList = new ArrayList<>();
        // Units appear in order of their first file and modules in file order within each unit.
        for (FileDetails fileDetails : fileDetailsList) {
            if (fileDetails.getModule().getModuleTypeId() != null && (fileDetails.getModule().getModuleTypeId().equals("2")
                    || fileDetails.getModule().getModuleTypeId().equals("6"))) {
                ArrayList<VideoModuleDetails> modulesList;
                VideoModuleDetails module = new VideoModuleDetails();
                module.setId(Integer.parseInt(fileDetails.getModuleId()));
                module.setTitle(fileDetails.getModuleName());
                module.setModuleTypeId(Integer.parseInt(fileDetails.getModule().getModuleTypeId()));
                module.setUnitId(Integer.parseInt(fileDetails.getUnitId()));

                // Each module gets exactly one asset built from the stored file URL.
                VideoModuleDetails.Assets assets = new VideoModuleDetails.Assets(
                        fileDetails.getUrl(),
                        100,
                        "video/mp4"
                );

                module.setAssets(new VideoModuleDetails.Assets[]{assets});
                int index;
                // Looks up the unit by indexOf with a new UnitDetails made from the unit id as the
                // probe, so the match depends on UnitDetails.equals.
                if ((index = unitList.indexOf(new UnitDetails(Integer.parseInt(fileDetails.getUnitId())))) != -1) {
                    UnitDetails unit = unitList.get(index);
                    unit.getModules().add(module);
                } else {
                    modulesList = new ArrayList<>();
                    modulesList.add(module);
                    UnitDetails unit = new UnitDetails(Integer.parseInt(fileDetails.getUnitId()));
                    unit.setTitle(fileDetails.getUnitName());
                    unit.setModules(modulesList);
                    unitList.add(unit);
                }
            }

        }
        return unitList;
    }

    /**
     * Returns (unit index, module index), matching ids by their string form. For unit ids 5 and 7,
     * with "12" as the second module of unit 7, the result is (1,1). With no match the unit index
     * ends at units.size().
     */
    private Pair<Integer, Integer> findPosition(String unitId, String moduleId, ArrayList<UnitDetails> units) {

        Iterator<UnitDetails> iterator = units.iterator();
        int unitPosition = 0;
        int modulePosition = 0;
        while (iterator.hasNext()) {
            boolean found = false;
            UnitDetails unit = iterator.next();
            String idAsString = "" + unit.getId();
            if (idAsString.equals(unitId)) {
                Iterator<VideoModuleDetails> iterator1 = unit.getModules().iterator();
                // Resets for each matching unit. If a unit matches but none of its modules does,
                // the count stays at that unit's module total and the search goes on.
                modulePosition = 0;
                while (iterator1.hasNext()) {
                    VideoModuleDetails module = iterator1.next();
                    String idAsString1 = "" + module.getId();
                    if (idAsString1.equals(moduleId)) {
                        found = true;
                        break;
                    }
                    modulePosition++;
                }
                // Breaks before unitPosition++ so the index stays on the matching unit.
                if (found == true)
                    break;
            }
            unitPosition++;
        }
        Pair<Integer, Integer> position = new Pair<>(unitPosition, modulePosition);
        return position;
    }

    //#to check if the bookmark toast has been shown for the current user
    public boolean isBookmarkToastShown() {
        // Returns false when the flag has never been stored.
        return EncryptedPrefs.getBoolean2(context, "edureka", "IS_USER_EDUCATED_BOOKMARK_TOAST", false);
    }

    /**
     * Updates moduleId and unitId so later position and last-module checks use the new choice,
     * saves the module id through the view, and passes the child index and a last-item flag to
     * onItemChosen.
     */
    public void selectItem(int group, int child) {
        UnitDetails unit = units.get(group);
        VideoModuleDetails module = unit.getModules().get(child);
        moduleId = module.getId();
        String moduleName = module.getTitle();
        unitId = "" + unit.getId();
        String unitName = unit.getTitle();
        boolean lastItem = isLastItem(group, child, units);
        view.saveModuleId(moduleId);
        view.onItemChosen(unit, child, lastItem);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Toast.makeText(activity, "Hello", Toast.LENGTH_SHORT).show();
    }

    void fetchCourseContent() {
        try {
            // Any exception thrown while building or sending the request is caught and logged
            // below, and the list stays empty.
            ApiRequestHelper.sendSimpleRequest(context, "https://api.lms.example/get_course_content/", buildRequestBody(),
                    HighLightGroupResponse.class, new ResponseCallback() {
                        @Override
                        public void onResponse(Response response) {
                            try {
                                highlightResponse = (HighLightGroupResponse) response;
                                // A null response or a null unit list leaves the previous units
                                // and adapter untouched.
                                if (highlightResponse != null && highlightResponse.getUnitsList() != null) {
                                    units = highlightResponse.getUnitsList();
                                    Pair<Integer, Integer> position = findPosition(unitId, "" + moduleId, units);
                                    VideoContentListingAdapter adapter = new VideoContentListingAdapter(units, context, VideoContentListingPresenter.this, position);
                                    Log.d("VideoContentListing", "selectedmoduleDEtails: " + position.toString());
                                    // The adapter must be set before expanding and scrolling,
                                    // because both act on its rows.
                                    listView.setAdapter(adapter);
                                    expandGroupAt(listView, adapter.getSelectedGroup());
                                    scrollToPosition(position);
                                    boolean lastModule = isLastModule(units, moduleId);
                                    view.setLastItemState(lastModule);

                                } else {
                                    Log.e("VideoContentListingPre", "onResponse: error while getting highligh grp data");
                                }
                            } catch (Exception e) {
                                Log.e("VideoContentListingPre", "onResponse: error while getting highligh grp data");
                            }
                        }
                    }, new ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d(this.getClass().getName(), error.toString());
                        }
                    });
        } catch (Exception e) {
            Log.d(VideoContentListingPresenter.class.getName(), e.toString());
        }
    }

    void loadFromStorage() {
        Log.d("VideoContentListing", "fetchDataFromStorage ");
        FileDetailsTable database = view.getDatabase();
        // Without a course id nothing is loaded.
        if (courseId != null) {
            List<FileDetails> fileDetailsList = database.getDownloadedByCourse(courseId);
            // An empty download list returns before any adapter is set, leaving units as it was.
            if (fileDetailsList.size() == 0)
                return;
            units = buildUnits(fileDetailsList);
            Pair<Integer, Integer> selectedModuleDetails = findPosition("" + unitId, moduleId + "", units);
            Log.d("VideoContentListing", "selectedmoduleDEtails: " + selectedModuleDetails.toString());
            VideoContentListingAdapter adapter = new VideoContentListingAdapter(units, context, this, selectedModuleDetails);
            listView.setAdapter(adapter);
            expandGroupAt(listView, adapter.getSelectedGroup());
            // The isEmpty check short-circuits so isLastModule never sees an empty list;
            // buildUnits can return none when no file is a video.
            boolean lastModule = !this.units.isEmpty() && isLastModule(this.units, moduleId);
            scrollToPosition(selectedModuleDetails);
            view.setLastItemState(lastModule);
        }
    }

    /**
     * Under org.json, put with a null value removes the key, so the offline path, which never sets
     * highlightGroup, sends no highlightGroup field.
     */
    JSONObject buildRequestBody() {

        JSONObject data = new JSONObject();

        try {
            data.put("courseID", courseId);
            data.put("highlightGroup", highlightGroup);
            data.put("moduleType", "VIDEO");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Reads the selection from the adapter and moves to the next module in the same unit. At the
     * end of a unit it moves to the first module of the next unit. At the final module of the
     * final unit it does nothing. For example, group 0 with three modules at child 2 moves to
     * (1,0).
     */
    public void moveToNext() {

        VideoContentListingAdapter listAdapter = (VideoContentListingAdapter) listView.getExpandableListAdapter();
        int child = listAdapter.getSelectedChild();
        int group = listAdapter.getSelectedGroup();
        UnitDetails unit = units.get(group);
        int childSize = unit.getModules().size();
        int groupSize = units.size();
        if (child < childSize - 1) {
            selectItem(group, ++child);
            listAdapter.setSelectedGroup(group);
            listAdapter.setSelectedChild(child);
            listAdapter.notifyDataSetChanged();
        } else if (group < groupSize - 1) {
            selectItem(++group, 0);
            // Collapsing before setSelectedGroup is deliberate, since getSelectedGroup still
            // returns the old group at this point.
            collapseGroupAt(listView, listAdapter.getSelectedGroup());
            listAdapter.setSelectedGroup(group);
            expandGroupAt(listView, listAdapter.getSelectedGroup());
            listAdapter.setSelectedChild(0);
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Callbacks the hosting screen supplies. onItemChosen receives the child index within the unit
     * as its id argument.
     */
    public interface ListingView {
        void prepareOffline();
        ExpandableListView getExpandableListView();
        FileDetailsTable getDatabase();
        void setLastItemState(boolean isLastItem);
        void saveModuleId(int id);
        void onItemChosen(UnitDetails unit, int id,boolean isLastItem);

    }
}
