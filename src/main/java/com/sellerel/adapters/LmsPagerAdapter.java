/*
 * Supplies a ViewPager with one CourseContentFragment per LmsDetails entry, and titles each page
 * with the entry's raw content type. getItem matches that type ignoring case to choose the two
 * boolean arguments for newInstance and the fragment's unit title. getItemPosition makes every
 * page rebuild whenever the adapter is notified.
 */
package com.sellerel.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.sellerel.model.mycoursedetails.LmsDetails;
import com.sellerel.fragments.CourseContentFragment;

import java.util.ArrayList;

/**
 * One CourseContentFragment per LMS content entry. The entry's content type sets the fragment's flags
 * and tab name.
 */
public class LmsPagerAdapter extends FragmentStatePagerAdapter {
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

        // A null list counts as zero pages, so the pager asks getItem and getPageTitle for no
        // position.
        return (lmsDetails == null) ? 0 : lmsDetails.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return lmsDetails.get(position).getContentType();
    }

    @Override
    public Fragment getItem(int position) {
        String contentType = lmsDetails.get(position).getContentType();
        // "Getting Started" passes true then false, "Course Content" passes false then true, and
        // any other type passes false for both.
        if (contentType.equalsIgnoreCase("Getting Started")) {
            CourseContentFragment courseTabFragment = CourseContentFragment.newInstance(lmsDetails.get(position).getUnit(), true, courseId, courseSlug, courseName, batchId, tabName, false);
            courseTabFragment.setUnitTitle("Getting Started");
            return courseTabFragment;

        } else if (contentType.equalsIgnoreCase("Course Content")) {
            CourseContentFragment courseTabFragment = CourseContentFragment.newInstance(lmsDetails.get(position).getUnit(), false, courseId, courseSlug, courseName, batchId, tabName, true);
            courseTabFragment.setUnitTitle("Course Content");
            return courseTabFragment;

        } else {
            CourseContentFragment courseTabFragment = CourseContentFragment.newInstance(lmsDetails.get(position).getUnit(), false, courseId, courseSlug, courseName, batchId, tabName, false);
            // Every unmatched type gets the "Pre-recorded Classes" unit title, while its page
            // title remains the raw content type.
            courseTabFragment.setUnitTitle("Pre-recorded Classes");
            return courseTabFragment;

        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and recreate every fragment on
        // notifyDataSetChanged, so a replaced list shows fresh pages.
        return POSITION_NONE;
    }
}
