/*
 * Shows one category of the home course list in a list view. onCreate reads the extras and
 * registers two local broadcast receivers, then either likes a course first or fetches the list
 * directly. The fetch picks the category by index, builds the adapter and keeps its course list in
 * a field that the receivers and the item click both read. Wishlist and currency broadcasts update
 * that list and the adapter in place, and both receivers stay registered from onCreate until
 * onDestroy.
 */
package com.sellerel.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.edureka.app.R;

import com.sellerel.adapters.CourseListAdapter;
import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.model.Response;
import com.sellerel.model.course.Course;
import com.sellerel.model.course.CourseData;
import com.sellerel.model.course.CourseResponse;
import com.sellerel.model.preferences.Country;
import com.sellerel.model.registration.Registration;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;

import app.prefs.EncryptedPrefs;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All courses of one home row. "Category" is the row's index in the home course list, which is
 * fetched again here; "title" is the row's name. After a sign-in started from a heart on this
 * screen, "course_id" with "liked" adds that course to the wishlist before the list is loaded.
 */
public class ViewAllActivity extends AppCompatActivity {

    private ListView courseList;
    private ProgressBar progressBar;
    private TextView emptyText;
    private CourseListAdapter adapter;
    /**
     * Null until a fetch returns the requested category; the wishlist receiver and the empty-text
     * check test for null before using it.
     */
    private ArrayList<Course> courses;
    private int categoryIndex;
    private boolean showLocalCurrency;

    /**
     * Receives wishlist changes from any screen, including the one likeCourse sends, and mirrors
     * the liked state onto the matching courses.
     */
    private BroadcastReceiver wishlistReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String id = intent.getStringExtra("course_id");
            boolean liked = intent.getBooleanExtra("liked", false);
            // Before the first successful fetch there is nothing to update, so the broadcast is
            // dropped and the later fetch brings the server's state.
            if (courses != null && adapter != null) {
                for (Course course : courses) {
                    // Every course with a matching id is updated, so duplicates in a row stay in
                    // step; a broadcast without an id changes nothing.
                    if (id != null && id.equals(course.getCourseId()))
                        course.setLiked(liked);
                }
                adapter.notifyDataSetChanged();
            }
        }
    };

    private BroadcastReceiver currencyReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Re-reads the stored currency choice instead of taking it from the broadcast, with
            // the same default of true as onCreate.
            showLocalCurrency = EncryptedPrefs.getBoolean2(ViewAllActivity.this, "edureka", "curr", true);
            if (adapter != null) {
                adapter.setRupeePricing(showLocalCurrency);
                adapter.setCountry(new Country(EncryptedPrefs.getString(ViewAllActivity.this, "edureka",
                        "country_preference", "")).getTimezone());
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_all);
        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String title = getIntent().getStringExtra("title");
        // Without a title the bar is filled later from the category name, once the list arrives.
        if (title != null)
            getSupportActionBar().setTitle(Html.fromHtml("<b>" + title + "</b>"));

        // Defaults to the first row when the extra is missing.
        categoryIndex = getIntent().getIntExtra("Category", 0);
        showLocalCurrency = EncryptedPrefs.getBoolean2(this, "edureka", "curr", true);
        courseList = findViewById(R.id.listCourse);
        progressBar = findViewById(R.id.progressBar);
        emptyText = findViewById(R.id.txtEmpty);
        courseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ViewAllActivity.this, CourseDetailsActivity.class);
                // Rows exist only after an adapter is set, so position always indexes the list
                // that adapter was built from.
                intent.putExtra("course_id", courses.get(position).getCourseId());
                intent.putExtra("url", courses.get(position).getIconUrl());
                // The row's course image is the shared element of the transition into the details
                // screen.
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(ViewAllActivity.this,
                        (ImageView) view.findViewById(R.id.imgCourse), getString(R.string.transition_course_details));
                ContextCompat.startActivity(ViewAllActivity.this, intent, options.toBundle());
            }
        });

        // Both receivers are registered before any request starts, so a broadcast arriving while
        // the list loads is not missed.
        LocalBroadcastManager.getInstance(this).registerReceiver(wishlistReceiver,
                new IntentFilter("event-change-wish-list"));
        LocalBroadcastManager.getInstance(this).registerReceiver(currencyReceiver,
                new IntentFilter("event-change-curr"));
        AppUtils.trackScreen(this, "View All Screen");

        String courseId = getIntent().getStringExtra("course_id");
        // The pending like runs only when a session id is stored; otherwise the list loads
        // straight away and the like is dropped.
        if (courseId != null && getIntent().getBooleanExtra("liked", false)
                && EncryptedPrefs.getString(this, "edureka", "sid", null) != null) {
            likeCourse(courseId);
        } else {
            fetchCourses();
        }
    }

    /**
     * The course the signed-out user tapped is liked first, so the list fetched afterwards shows
     * it liked. The list is loaded whatever the answer.
     */
    private void likeCourse(final String courseId) {
        JSONObject json = new JSONObject();
        try {
            json.put("courseId", courseId);
            json.put("like", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequestHelper.sendRequest(this, "https://www.courses.example/api/1.0/search/updateWishList", json,
                Registration.class, new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                Registration registration = (Registration) response;
                if (registration != null && registration.getData() != null && registration.getData().getStatus() == 200) {
                    // Keeps the locally stored wishlist count in step, e.g. 3 becomes 4, then
                    // tells other screens which course is now liked.
                    int count = EncryptedPrefs.getInt2(ViewAllActivity.this, "edureka", "wish_list_count", 0);
                    EncryptedPrefs.putInt(ViewAllActivity.this, "edureka", "wish_list_count", count + 1);
                    Intent intent = new Intent("event-change-wish-list");
                    intent.putExtra("data", true);
                    intent.putExtra("course_id", courseId);
                    intent.putExtra("liked", true);
                    LocalBroadcastManager.getInstance(ViewAllActivity.this).sendBroadcast(intent);
                }
                // Called on success and failure alike, so the list is always requested after the
                // like.
                fetchCourses();
            }
        });
    }

    /**
     * A null answer, or an index past the end of the list, leaves the empty text showing.
     */
    private void fetchCourses() {
        ApiRequestHelper.sendRequest(this, "https://www.courses.example/api/2.0/courses/getNewCourses", null,
                CourseResponse.class, new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                // The spinner is hidden on any answer, including a null one.
                progressBar.setVisibility(View.GONE);
                CourseResponse courseResponse = (CourseResponse) response;
                if (courseResponse != null && courseResponse.getData() != null
                        && categoryIndex >= 0 && categoryIndex < courseResponse.getData().size()) {
                    CourseData category = courseResponse.getData().get(categoryIndex);
                    if (getIntent().getStringExtra("title") == null)
                        getSupportActionBar().setTitle(Html.fromHtml("<b>" + category.getCategoryName() + "</b>"));
                    courses = category.getCourses();
                    // The adapter is built over the category's own list, so the receivers change
                    // the same objects the rows draw.
                    adapter = new CourseListAdapter(ViewAllActivity.this, courses);
                    adapter.setRupeePricing(showLocalCurrency);
                    adapter.setScreenType(11);
                    // The row index as text, e.g. "2", is tagged on the adapter.
                    adapter.setSourceTag(String.valueOf(categoryIndex));
                    courseList.setAdapter(adapter);
                }
                // Evaluated after the branch, so a failed first fetch leaves courses null and
                // shows the empty text.
                emptyText.setVisibility(courses == null || courses.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so no broadcast reaches this screen after it is
        // destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(wishlistReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(currencyReceiver);
    }
}
