/*
 * Lists a course's child courses and their progress in a vertical RecyclerView. onCreateView
 * inflates the layout and reads the toolbar title from the hosting MyCourseCardActivity as the
 * course category. setupCourseList then parses the FULL_FRAG_DETAILS JSON argument and appends an
 * entry for the master course itself. It also chooses which certificate data goes to the adapter:
 * the master-course certificate when the category is Masters, and the plain course certificate
 * otherwise.
 */
package com.sellerel.ui.fragments.postBuyFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.edureka.app.R;

import com.sellerel.adapter.CourseProgressAdapter;
import com.google.gson.Gson;
import com.sellerel.fragments.BaseFragment;
import com.sellerel.model.postByModel.fullCirriculumModel.ChildUserCourseData;
import com.sellerel.model.postByModel.fullCirriculumModel.FullCirriculumModel;
import com.sellerel.ui.activities.postBuyActivity.MyCourseCardActivity;

import java.util.List;

public class MastersFragment extends BaseFragment {
    private View rootView;
    private FullCirriculumModel fullCourseModel;
    private RecyclerView courseRecycler;
    private List<ChildUserCourseData> childCourseList;
    /**
     * Set from the activity's toolbar title before setupCourseList runs; it decides which
     * certificate data the adapter gets.
     */
    private String courseCategory;

    private void setupCourseList() {
        courseRecycler = rootView.findViewById(R.id.courseRecycle);
        courseRecycler.setLayoutManager(new LinearLayoutManager(getContext()));

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Only the bundle is null-checked. The FULL_FRAG_DETAILS string and the nested
            // master-course data are assumed to be present.
            fullCourseModel = new Gson().fromJson(getArguments().getString("FULL_FRAG_DETAILS").toString(), FullCirriculumModel.class);
            childCourseList = fullCourseModel.getData().getMasterCourseData().getChildUserCourseDataList();
            ChildUserCourseData childCourseDataInner = new ChildUserCourseData();
            childCourseDataInner.setDisplayTitle(fullCourseModel.getData().getMasterCourseData().getMasterUserCourseData().getDisplayTitle());
            // Adds one extra row carrying only the master course's title to the end of the parsed
            // child list. For example, three child courses give four rows, and the last row is the
            // master.
            childCourseList.add(childCourseDataInner);
            // Holds the course certificate URL; only the non-Masters branch uses it.
            String courseType = fullCourseModel.getData().getCertificateData().getCertificateUrl();
            // The match ignores case, so a toolbar title of "masters" or "MASTERS" also takes this
            // branch.
            if ("Masters".equalsIgnoreCase(courseCategory)) {
                CourseProgressAdapter courseProgressAdapter = new CourseProgressAdapter(getContext(), childCourseList, fullCourseModel.getData().getMasterCourseData().getMasterCourseCertificateData().getHasCertificate(), "https://www.lms.example/" + fullCourseModel.getData().getCourse().getDisplayTitle(), fullCourseModel.getData().getMasterCourseData().getMasterCourseCertificateData().getCertificateUrl());
                courseRecycler.setAdapter(courseProgressAdapter);
            } else {
                CourseProgressAdapter courseProgressAdapter = new CourseProgressAdapter(getContext(), childCourseList, fullCourseModel.getData().getCertificateData().getHasCertificate(), fullCourseModel.getData().getCourse().getDisplayTitle(), courseType);
                courseRecycler.setAdapter(courseProgressAdapter);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.post_fragment_masters, container, false);
        // The cast requires the host activity to be MyCourseCardActivity; any other host throws
        // ClassCastException. The category must be read before setupCourseList, which compares
        // against it.
        courseCategory = ((MyCourseCardActivity) getActivity()).getToolbarTitle();
        setupCourseList();
        return rootView;
    }
}
