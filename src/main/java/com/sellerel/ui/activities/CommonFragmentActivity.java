/*
 * Hosts one of three fragments chosen by the int "from" extra: 2 shows class feedback, 5 shows
 * course feedback, and any other value, including a missing extra read as 0, shows the course
 * enquiry list. Each branch sets a bold title and builds its fragment from intent string extras
 * before adding it to frame_container on the back stack. Back and up both finish the activity,
 * first starting HomeActivity when the "is_exists" extra is true.
 */
package com.sellerel.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import co.edureka.app.R;

import com.sellerel.fragments.ClassFeedbackFragment;
import com.sellerel.fragments.CourseEnquiryFragment;
import com.sellerel.fragments.CourseFeedbackFragment;
import com.sellerel.fragments.HomeFragment;

public class CommonFragmentActivity extends AppCompatActivity {
    /**
     * Launch mode taken from the "from" extra; 0 when absent, which selects the enquiry branch.
     */
    private int from;
    /**
     * When true, leaving this screen starts HomeActivity before finishing.
     */
    boolean isExists;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        Toolbar mainToolBar = findViewById(R.id.toolBar);
        setSupportActionBar(mainToolBar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        isExists = getIntent().getBooleanExtra("is_exists", false);
        from = getIntent().getIntExtra("from", 0);
        switch (from) {
            case 2:
                setTitle(Html.fromHtml("<b>" + getString(R.string.title_class_feedback) + "</b>"));
                addClassFeedbackFragment();
                break;
            case 5:
                setTitle(Html.fromHtml("<b>" + getString(R.string.title_course_feedback) + "</b>"));
                addCourseFeedbackFragment();
                break;

            default:
                // Show courses that can be enquired about
                setTitle(Html.fromHtml("<b>" + getString(R.string.title_course_enquiry) + "</b>"));
                addCourseEnquiryFragment();
                break;
        }
    }

    private void addClassFeedbackFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // All five arguments are read as string extras; a missing extra is passed as null.
        ClassFeedbackFragment fragment = ClassFeedbackFragment.newInstance(getIntent().getStringExtra("session_key"),
                getIntent().getStringExtra("batch_id"), getIntent().getStringExtra("courseName"),
                getIntent().getStringExtra("imageUrl"), getIntent().getStringExtra("batchTime"));
        // The back stack entry is named after the fragment class.
        transaction.addToBackStack(fragment.getClass().getName());
        transaction.add(R.id.frame_container, fragment);
        transaction.commit();
    }

    private void addCourseEnquiryFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // After the activity is recreated, the fragment manager restores the previous fragment, so
        // the container may already hold one here.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // Returning early avoids stacking a second enquiry fragment on top of a restored one.
        if ((currentFragment instanceof CourseEnquiryFragment)) {
            return;
        } else {
            // Any other restored fragment except HomeFragment is popped first, so the enquiry
            // fragment takes its place.
            if (currentFragment != null && !(currentFragment instanceof HomeFragment)) {
                fragmentManager.popBackStack();
            }
            CourseEnquiryFragment fragment = CourseEnquiryFragment.newInstance(getIntent().getStringExtra("courseId"));
            transaction.addToBackStack(fragment.getClass().getName());
            transaction.add(R.id.frame_container, fragment);
            transaction.commit();
        }
    }

    private void addCourseFeedbackFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = CourseFeedbackFragment.newInstance(getIntent().getStringExtra("course_id"));
        transaction.addToBackStack(fragment.getClass().getName());
        transaction.add(R.id.frame_container, fragment);
        transaction.commit();
    }

    /**
     * Back never pops the fragment back stack here because super is not called; it always ends the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (isExists) {
            startActivity(new Intent(this, HomeActivity.class));
        }
        finish();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
