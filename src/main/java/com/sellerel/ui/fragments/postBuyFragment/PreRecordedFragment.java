/*
 * Shows the pre-recorded classes section of the course curriculum as a title, an HTML description
 * and a list of entries. The data comes from the static FullCurriculumFragment.curriculumData and
 * is read only when the fragment has arguments. The first entry in the complete data list whose
 * name matches one of three pre-recorded names, ignoring case, supplies the tab list. The last tab
 * in that list is shown, and its tab data goes to PreRecordedAdapter along with the course id and
 * display title.
 */
package com.sellerel.ui.fragments.postBuyFragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.edureka.app.R;

import com.sellerel.adapter.PreRecordedAdapter;
import com.sellerel.callbacks.Dismissable;
import com.sellerel.fragments.BaseFragment;
import com.sellerel.model.postByModel.fullCirriculumModel.CompleteData;
import com.sellerel.model.postByModel.fullCirriculumModel.FullCirriculumModel;
import com.sellerel.model.postByModel.fullCirriculumModel.TabWiseData;

import java.util.List;

public class PreRecordedFragment extends BaseFragment {

    private View rootView;
    private TextView titleText, descriptionText;
    private FullCirriculumModel courseModel;
    private List<CompleteData> completeDataList;
    private List<TabWiseData> tabList;
    private TabWiseData selectedTab;
    private RecyclerView recyclerView;

    /**
     * The loop leaves selectedTab at the last element, so with tabs A, B and C only C is shown. An
     * empty list leaves selectedTab unchanged, and then nothing is set if it was still null.
     */
    private void showTab(List<TabWiseData> tabDataList) {
        for (int i = 0; i < tabDataList.size(); i++) {
            selectedTab = tabDataList.get(i);
        }
        if (selectedTab != null) {
            titleText.setText(selectedTab.getUnit().getTitle().trim());
            // The description is parsed as HTML, so tags such as <b> appear as formatting and not
            // as literal text.
            descriptionText.setText(Html.fromHtml(selectedTab.getUnit().getDescription()));
            // Course id and name are passed as strings, e.g. 42 becomes "42".
            recyclerView.setAdapter(new PreRecordedAdapter("FROM_PRE_RECORDED_CLASSES",
                    selectedTab.getTabData(),
                    courseModel.getData().getCourse().getId() + "",
                    courseModel.getData().getCourse().getDisplayTitle() + ""));
        }

    }

    private void initViews() {
        titleText = rootView.findViewById(R.id.tvTitle);
        descriptionText = rootView.findViewById(R.id.tvDescriptions);
        recyclerView = rootView.findViewById(R.id.recyclePreRecordedClasses);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        /*Get Common Data Here - Pre Recorded Classes*/
        if (getArguments() != null) {
            // The arguments only gate this block; their contents are never read, because the data
            // comes from the static curriculum.
            courseModel = FullCurriculumFragment.curriculumData;
            if (courseModel != null) {
                completeDataList = courseModel.getData().getLmsData().getCompleteDataList();
                for (int i = 0; i < completeDataList.size(); i++) {
                    // Only the first entry whose name matches is used; break stops the search
                    // there.
                    if (completeDataList.get(i).getName()
                            .equalsIgnoreCase("prerecorded") ||
                            completeDataList.get(i).getName()
                                    .equalsIgnoreCase("prerecordedclasses") ||
                            completeDataList.get(i).getName()
                                    .equalsIgnoreCase("prerecordedsession")) {
                        tabList = completeDataList.get(i).getWiseDataList();
                        showTab(tabList);
                        break;
                    }
                }
            }
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater lf, ViewGroup vg, Bundle insState) {
        rootView = lf.inflate(R.layout.post_fragment_pre_recorded_class, vg, false);
        initViews();
        return rootView;
    }

    public void setActionListener(Dismissable fragm) {

    }
}
