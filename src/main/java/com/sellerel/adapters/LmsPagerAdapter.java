package com.sellerel.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sellerel.model.mycoursedetails.LmsDetails;
import com.sellerel.view.fragment.CourseTabFragment;

import java.util.ArrayList;

/**
 * One CourseTabFragment per LMS content entry. The entry's content type sets the fragment's flags
 * and tab name.
 */
public class LmsPagerAdapter extends androidx.fragment.app.w {
    private ArrayList<LmsDetails> lmsDetails;
    private String courseId, courseName, courseSlug, batchId, tabName;

    public LmsPagerAdapter(Context context, FragmentManager fm, ArrayList<LmsDetails> lmsDetails, String courseId, String courseSlug, String courseName, String batchId, String tabName) {
        super(fm);
        this.lmsDetails = lmsDetails;
        this.courseId = courseId;
        this.courseName = courseName;
        this.courseSlug = courseSlug;
        this.batchId = batchId;
        this.tabName = tabName;
    }

    @Override
    public int getCount() {

        // A null list shows no pages.
        return (lmsDetails == null) ? 0 : lmsDetails.size();
    }

    @Override
    public CharSequence k(int position) {
        return lmsDetails.get(position).getContentType();
    }

    @Override
    public Fragment y(int position) {
        String contentType = lmsDetails.get(position).getContentType();
        // Matching ignores case. The first boolean is true only for "Getting Started", and the
        // last only for "Course Content".
        if (contentType.equalsIgnoreCase("Getting Started")) {
            CourseTabFragment courseTabFragment = CourseTabFragment.newInstance(lmsDetails.get(position).getUnit(), true, courseId, courseSlug, courseName, batchId, tabName, false);
            courseTabFragment.setTabName("Getting Started");
            return courseTabFragment;

        } else if (contentType.equalsIgnoreCase("Course Content")) {
            CourseTabFragment courseTabFragment = CourseTabFragment.newInstance(lmsDetails.get(position).getUnit(), false, courseId, courseSlug, courseName, batchId, tabName, true);
            courseTabFragment.setTabName("Course Content");
            return courseTabFragment;

        } else {
            // Any other content type becomes a "Pre-recorded Classes" tab.
            CourseTabFragment courseTabFragment = CourseTabFragment.newInstance(lmsDetails.get(position).getUnit(), false, courseId, courseSlug, courseName, batchId, tabName, false);
            courseTabFragment.setTabName("Pre-recorded Classes");
            return courseTabFragment;

        }
    }

    /**
     * Returns POSITION_NONE for every object passed in.
     */
    @Override
    public int j(Object object) {
        return POSITION_NONE;
    }
}
