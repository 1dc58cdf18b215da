/*
 * Fills a course header in two steps: the icon from the launching intent is shown at once, and the
 * course id from the same intent is posted to the details API. The response callback then fills
 * the name, learner count and rating, and builds the tab pager from the returned CourseDetails.
 * Until that answer arrives, courseDetails stays null and no tabs exist, so the enquiry click and
 * the pager depend on whether the fetch has completed. The progress bar is only hidden in the
 * callback.
 */
package com.sellerel.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import co.edureka.app.R;

import com.google.android.material.tabs.TabLayout;
import com.sellerel.adapters.CourseDetailsPagerAdapter;
import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.model.Response;
import com.sellerel.model.coursedetails.CourseDetails;
import com.sellerel.model.coursedetails.CourseDetailsResponse;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;
import com.sellerel.utils.SvgLoaderTask;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Details of one course before purchase: a header with the course icon, name, rating and learners,
 * then tabs built by CourseDetailsPagerAdapter (upcoming batches, the course's sections, reviews).
 * Extras: "course_id" and "url" (the icon, also the shared-element target); the sign-in screens
 * also send "from", "batch" and "data", which this screen does not need. The enquiry button opens
 * the enquiry form for this course.
 */
public class CourseDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    private String courseId;
    private ImageView courseImage;
    private TextView nameText;
    private TextView learnerText;
    private RatingBar ratingBar;
    private ProgressBar progressBar;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Null until a response with details arrives; onClick reads it for its analytics label and
     * falls back to courseId while it is null.
     */
    private CourseDetails courseDetails;
    private CourseDetailsPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_details);
        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        courseId = getIntent().getStringExtra("course_id");
        courseImage = findViewById(R.id.imgCourse);
        nameText = findViewById(R.id.txtCourseName);
        learnerText = findViewById(R.id.txtLearnerCount);
        ratingBar = findViewById(R.id.ratingBar);
        progressBar = findViewById(R.id.progressBar);
        viewPager = findViewById(R.id.pager);
        tabLayout = findViewById(R.id.tabs);
        Button enquireButton = findViewById(R.id.btnEnquire);
        enquireButton.setOnClickListener(this);

        // The icon from the list shows at once, so the shared-element transition has its image.
        String iconUrl = getIntent().getStringExtra("url");
        loadIcon(iconUrl);

        AppUtils.trackScreen(this, "Course Details Screen");
        fetchCourseDetails();
    }

    /**
     * The loader is chosen by URL: a null or empty URL gives the default drawable, one ending in
     * ".svg" goes to SvgLoaderTask, and any other goes to Picasso. The default drawable doubles as
     * placeholder and fallback, so "…/java.svg" and "…/java.png" take different loaders but the
     * same fallback.
     */
    private void loadIcon(String iconUrl) {
        if (iconUrl == null || iconUrl.isEmpty()) {
            courseImage.setImageResource(R.drawable.ic_default_course);
        } else if (iconUrl.endsWith(".svg")) {
            new SvgLoaderTask(courseImage, R.drawable.ic_default_course, this).execute(iconUrl);
        } else {
            Picasso.with(this).load(iconUrl).placeholder(R.drawable.ic_default_course)
                    .error(R.drawable.ic_default_course).into(courseImage);
        }
    }

    private void fetchCourseDetails() {
        JSONObject json = new JSONObject();
        try {
            json.put("courseId", courseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequestHelper.sendRequest(this, "https://www.courses.example/api/1.0/courses/getCourseDetails", json,
                CourseDetailsResponse.class, new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                // Hidden on every response, including one without details, so the spinner stops
                // even when nothing more is drawn.
                progressBar.setVisibility(View.GONE);
                CourseDetailsResponse detailsResponse = (CourseDetailsResponse) response;
                // Each level is checked; if any is null, the header keeps only the intent's icon
                // and no tabs are built.
                if (detailsResponse != null && detailsResponse.getData() != null
                        && detailsResponse.getData().getCourseDetails() != null) {
                    showCourseDetails(detailsResponse.getData().getCourseDetails());
                }
            }
        });
    }

    private void showCourseDetails(CourseDetails details) {
        courseDetails = details;
        // A null name becomes "". The sup tags are stripped before Html.fromHtml, so
        // "Java<sup>®</sup>" renders as "Java®" inline rather than raised.
        String name = details.getCourseName() == null ? "" : details.getCourseName()
                .replaceAll("<sup>", "").replaceAll("</sup>", "");
        nameText.setText(Html.fromHtml(name));
        // The count is joined with the R.string.learner text; a count of 1200 gives "1200 "
        // followed by that text.
        learnerText.setText(details.getLearnersCount() + " " + getString(R.string.learner));
        // An empty or null rating leaves the bar at its layout value.
        if (details.getRating() != null && !details.getRating().isEmpty()) {
            ratingBar.setRating(Float.parseFloat(details.getRating()));
        }
        // The adapter exists only after details arrive; setupWithViewPager takes its tabs from the
        // adapter, so it must follow setAdapter.
        pagerAdapter = new CourseDetailsPagerAdapter(this, getSupportFragmentManager(), details);
        pagerAdapter.setCourseUrl(details.getWebsiteUrl());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnEnquire) {
            AppUtils.trackEvent(this, "Course Details Screen", "Course Enquiry",
                    courseDetails != null ? courseDetails.getCourseName() : courseId);
            Intent intent = new Intent(this, CommonFragmentActivity.class);
            // The target reads the key "courseId", which differs from the "course_id" key this
            // screen received.
            intent.putExtra("courseId", courseId);
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes this screen and returns to whatever opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
