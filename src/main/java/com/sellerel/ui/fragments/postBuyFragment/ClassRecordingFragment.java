/*
 * Shows the class recordings of the current course in a list, reading from the curriculum data
 * already held in FullCurriculumFragment.curriculumData rather than making a request. initViews
 * finds the "ClassRecording" section of the curriculum, picks one tab from it and hands its items,
 * plus module details looked up in the "Course Content" section, to a ClassRecordingAdapter. If no
 * tab data is found, a no-data label replaces the list.
 */
package com.sellerel.ui.fragments.postBuyFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.edureka.app.R;

import com.sellerel.adapter.ClassRecordingAdapter;
import com.sellerel.fragments.BaseFragment;
import com.sellerel.callbacks.Dismissable;
import com.sellerel.model.mycoursedetails.ModuleWithParentDetails;
import com.sellerel.model.postByModel.fullCirriculumModel.CompleteData;
import com.sellerel.model.postByModel.fullCirriculumModel.FullCirriculumModel;
import com.sellerel.model.postByModel.fullCirriculumModel.TabData;
import com.sellerel.model.postByModel.fullCirriculumModel.TabWiseData;
import com.sellerel.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClassRecordingFragment extends BaseFragment {

    private View rootView;
    private FullCirriculumModel curriculumModel;
    private RecyclerView recyclerView;
    private List<CompleteData> completeDataList;
    private TextView noDataText;
    private List<TabWiseData> tabWiseDataList;
    /**
     * Read from the "ADD_NEW_TAG" argument and passed to the adapter.
     */
    private boolean showNewTag = false;
    private TabWiseData selectedTabWiseData;

    /**
     * Pairs each tab item with its module details, in the same order as getTabData(). The "Course
     * Content" section is matched by name, ignoring case, with or without the space. If none
     * matches, an empty CompleteData is searched instead.
     */
    private ArrayList<ModuleWithParentDetails> buildModuleList(TabWiseData selectedTabWiseData) {
        ArrayList<ModuleWithParentDetails> moduleList = new ArrayList<>();
        CompleteData courseContent = new CompleteData();
        for (CompleteData data : completeDataList) {
            if (data.getName().equalsIgnoreCase("Course Content") ||
                    data.getName().equalsIgnoreCase("CourseContent")) {
                courseContent = data;
                break;
            }
        }
        for (TabData tabData : selectedTabWiseData.getTabData()) {
            ModuleWithParentDetails moduleDetails = AppUtils.findModuleDetails(tabData.getId(), courseContent);
            // Prefixing with "" turns the id and title into strings whatever their declared types.
            moduleDetails.setCourseId("" + curriculumModel.getData().getCourse().getId());
            moduleDetails.setCourseName("" + curriculumModel.getData().getCourse().getDisplayTitle());
            moduleList.add(moduleDetails);
        }
        return moduleList;
    }

    /**
     * The loop overwrites selectedTabWiseData on each pass, so only the last tab is shown; with
     * three tabs, index 2 is used. An empty list leaves the field unchanged.
     */
    private void showTabData(List<TabWiseData> tabWiseDataList) {
        for (int i=0; i<tabWiseDataList.size(); i++) {
            selectedTabWiseData = tabWiseDataList.get(i);
        }
        if (selectedTabWiseData != null && selectedTabWiseData.getTabData().size() > 0) {
            noDataText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            ArrayList<ModuleWithParentDetails> moduleList = buildModuleList(selectedTabWiseData);
            recyclerView.setAdapter(new ClassRecordingAdapter("FROM_CLASS_RECORDING",
                    selectedTabWiseData.getTabData(), "" + curriculumModel.getData().getCourse().getId(),
                    showNewTag, moduleList));
        } else {
            noDataText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        noDataText = rootView.findViewById(R.id.tvNoData);
        recyclerView = rootView.findViewById(R.id.recycleClassesRecored);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Without arguments, or without curriculum data, nothing is loaded and both views keep
        // their layout defaults.
        Bundle b = getArguments();
        if (b != null) {
            showNewTag = b.getBoolean("ADD_NEW_TAG");
            curriculumModel = FullCurriculumFragment.curriculumData;
            if (curriculumModel != null) {
                completeDataList = curriculumModel.getData().getLmsData().getCompleteDataList();
                for (int i = 0; i < completeDataList.size(); i++) {
                    // Only the first section named "ClassRecording", ignoring case, is used; the
                    // break stops the search there.
                    if (completeDataList.get(i).getName().equalsIgnoreCase("ClassRecording")){
                        tabWiseDataList = completeDataList.get(i).getWiseDataList();
                        showTabData(tabWiseDataList);
                        break;
                    }
                }
            }
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.post_fragment_class_recording, container, false);
        initViews();
        return rootView;
    }

    public void onDismiss(Dismissable object) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        HashMap trackingMap = new HashMap();
        String classRecordingTab = "Class Recordings";
        trackingMap.put("Tab", classRecordingTab);
    }
}
