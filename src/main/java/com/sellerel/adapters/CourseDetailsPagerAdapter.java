/*
 * Builds the tab pages of a course details screen from one CourseDetails object. The constructor
 * filters the course's option sections and fixes the page count. getItem and getPageTitle then map
 * each position to an optional leading batches page, one page per kept option rendered as HTML,
 * and a trailing reviews page. The course URL is read when the reviews page is created, so
 * setCourseUrl has to run before that. Returning POSITION_NONE makes the pager rebuild every page
 * on notifyDataSetChanged.
 */
package com.sellerel.adapters;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import co.edureka.app.R;

import com.sellerel.fragments.AboutCourseFragment;
import com.sellerel.fragments.BatchListFragment;
import com.sellerel.fragments.ReviewFragment;
import com.sellerel.model.coursedetails.CourseDetails;
import com.sellerel.model.coursedetails.CourseDetailsOptions;
import com.sellerel.model.coursedetails.CourseDetailsTabData;

import java.util.ArrayList;

public class CourseDetailsPagerAdapter extends FragmentStatePagerAdapter
{
    /**
     * Used only to look up the batches and reviews tab titles.
     */
    private Context context;
    private int pageCount;
    private ArrayList<CourseDetailsOptions> tabOptions;
    private CourseDetails courseDetails;
    private String courseUrl;
    /**
     * Kept so refreshBatches can reach the batches page. It stays null until getItem builds
     * position 0.
     */
    private BatchListFragment batchesFragment;


    public CourseDetailsPagerAdapter(Context context, FragmentManager fragmentManager, CourseDetails courseDetails)
    {
        super(fragmentManager);

        this.courseDetails = courseDetails;
        // Remove useproof,test, pgp_clp_banner, Image from data
        ArrayList<CourseDetailsOptions> optionsUnfiliterd = courseDetails.getOptions();
        tabOptions = new ArrayList<>();
        for (CourseDetailsOptions option : optionsUnfiliterd)
        {
            String name = option.getTitle();
            // Each literal has no regex metacharacters, so matches acts as whole-string equality
            // after trimming. For example, " test " is dropped but "test series" is kept. Titles
            // must be non-null here.
            if (name.trim().matches("pgp_clp_banner") || name.trim().matches("test")
                    || name.trim().matches("useproof") || name.trim().matches("Image"))
            {
                continue;
            }
            tabOptions.add(option);
        }

        this.context = context;
        // The batches page exists only when the course is not self-paced ("0"), the user is not a
        // customer, and merged batches exist. Example with 3 kept options: 5 pages (batches, 3
        // options, reviews) instead of 4. The same condition is repeated in getItem and getPageTitle,
        // and all three must stay identical or pages and titles shift.
        if (courseDetails.getSelfPaced().equals("0") && courseDetails.getIsCustomerForThisCourse() == 0
                && courseDetails.getMergedBatches().getBatches().size() != 0)
        {
            pageCount = tabOptions.size() + 2;
        }
        else
        {
            pageCount = tabOptions.size() + 1;
        }
    }


    // builds the fragment shown on the given page
    @Override
    public Fragment getItem(int position)
    {
        if (courseDetails.getSelfPaced().equals("0") && courseDetails.getIsCustomerForThisCourse() == 0
                && courseDetails.getMergedBatches().getBatches().size() != 0)
        {

            // With the batches page present and 3 kept options: position 0 is batches, positions 1
            // to 3 map to options 0 to 2, and position 4 is reviews.
            if (position == 0)
            {
                // If building the batches page throws, a second one is built with a null batch
                // list. This keeps page 0 present, so the page count stays valid.
                try
                {
                    batchesFragment = BatchListFragment.newInstance(courseDetails.getMergedBatches().getBatches(),
                            courseDetails.getCourseId(), courseDetails.getIsCustomerForThisCourse(), courseDetails.getCourseName());
                    return batchesFragment;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    batchesFragment = BatchListFragment.newInstance(null, courseDetails.getCourseId(),
                            courseDetails.getIsCustomerForThisCourse(), courseDetails.getCourseName());
                    return batchesFragment;
                }

            }
            else if (position <= tabOptions.size())
            {
                return createOptionFragment(position - 1);
            }
            else
            {
                // create review fragment
                ReviewFragment frag = new ReviewFragment();
                // courseUrl is copied when the fragment is created; a later setCourseUrl does not
                // reach reviews fragments that already exist.
                frag.setCourseTitle(courseUrl);
                Bundle args = new Bundle();
                args.putString("course_id", courseDetails.getCourseId());
                frag.setArguments(args);
                return frag;
            }
        }
        else
        {
            // Without the batches page and with 3 options: positions 0 to 2 are options and
            // position 3 is reviews.
            if (position < tabOptions.size())
            {
                return createOptionFragment(position);
            }
            else
            {
                // create review fragment
                ReviewFragment frag = new ReviewFragment();
                frag.setCourseTitle(courseUrl);
                Bundle args = new Bundle();
                args.putString("course_id", courseDetails.getCourseId());
                frag.setArguments(args);
                return frag;
            }
        }
    }


    private Fragment createOptionFragment(int position)
    {
        // position here is an index into tabOptions, not the pager position; getItem subtracts 1
        // when the batches page comes first.
        ArrayList<CourseDetailsTabData> tabData = tabOptions.get(position).getData();
        String body = "";
        if (tabData != null)
        {
            for (int i = 0; i < tabData.size(); i++)
            {
                String title = tabData.get(i).getSubsectionTitle() != null ? tabData.get(i).getSubsectionTitle() : "";
                String content = tabData.get(i).getSubsectionContent() != null ? tabData.get(i).getSubsectionContent() : "";
                // Each subsection becomes an h3 heading followed by its content. Concatenating a
                // fromHtml result with strings keeps only its plain characters, so inner markup is
                // flattened first. For example, a title "<b>Intro</b>" becomes "<h3>Intro</h3>".
                body += "<h3>" + Html.fromHtml(title) + "</h3>" + Html.fromHtml(content);
            }
        }
        return AboutCourseFragment.newInstance(body, courseDetails.getRating(), courseDetails.getLearnersCount(), position);
    }


    public void setCourseUrl(String url)
    {
        this.courseUrl = url;
    }


    /**
     * Forwards the refresh to the batches page if it has been built; otherwise this does nothing.
     */
    public void refreshBatches(boolean b)
    {
        if (batchesFragment != null)
            batchesFragment.refreshAdapter();
    }


    @Override
    public int getCount()
    {
        return pageCount;
    }


    @Override
    public CharSequence getPageTitle(int position)
    {
        if (courseDetails.getSelfPaced().equals("0") && courseDetails.getIsCustomerForThisCourse() == 0
                && courseDetails.getMergedBatches().getBatches().size() != 0)
        {

            if (position == 0)
            {
                return context.getString(R.string.upcoming_batches);
            }
            else if (position <= tabOptions.size())
            {
                return tabOptions.get(position - 1).getTitle();
            }
            else
            {
                return context.getString(R.string.reviews);
            }
        }
        else
        {
            if (position < tabOptions.size())
            {
                return tabOptions.get(position).getTitle();
            }
            else
            {
                return context.getString(R.string.reviews);
            }
        }
    }


    @Override
    public int getItemPosition(Object object)
    {
        // POSITION_NONE marks every existing fragment as stale, so notifyDataSetChanged recreates
        // all pages instead of keeping the old ones.
        return POSITION_NONE;
    }

}
