/*
 * Shows a paged list of courses from one of four server queries, chosen by the "course_list_from"
 * argument: category, search, offer, or liked courses. onCreateView reads the arguments and loads
 * page 1. fetchCourses appends each reply to the shared courses list and calls updateList, which
 * builds the adapter once and afterwards only refreshes it. Scrolling to the end requests the next
 * page of 50 for every source except the wishlist, with the loading flag preventing duplicate
 * requests. Two local broadcasts keep the list current: one updates liked flags, and the other
 * reapplies the currency setting.
 */
package com.sellerel.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.edureka.app.R;

import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.adapters.CourseListAdapter;
import com.sellerel.model.Response;
import com.sellerel.model.course.Course;
import com.sellerel.model.course.CourseListResponse;
import com.sellerel.model.preferences.Country;
import com.sellerel.ui.activities.CourseDetailsActivity;
import com.sellerel.ui.activities.PreferencesActivity;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;

import app.prefs.EncryptedPrefs;
import app.helpers.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseListFragment extends BaseFragment {

    public TextView resultCountText;
    private ListView courseList;
    private ProgressBar progressBar;
    /**
     * Set when a next-page request starts and cleared when its reply arrives, so onScroll cannot
     * start a second request for the same page.
     */
    private boolean loading = false;
    /**
     * Holds every loaded page in order, is shared with the adapter, and is reset to null in
     * onDestroyView.
     */
    private ArrayList<Course> courses;
    private CourseListAdapter adapter;
    private View topLayout;
    private TextView emptyText;
    private String categoryId, categoryName, query, title;
    /**
     * totalCount is the server's count for the current query and bounds paging; listSource picks
     * the query and the UI branches: 1, 4, 8 or 9.
     */
    private int totalCount, listSource;
    private TextView currencyText;
    /**
     * Read from preferences, defaulting to true, when the view is created and on every currency
     * broadcast, and then handed to the adapter as its pricing mode.
     */
    private boolean showLocalCurrency;
    /**
     * Optional argument that replaces the query for search listings or the category id for
     * category listings.
     */
    private String data;

    private BroadcastReceiver wishlistReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Every loaded course whose id matches takes the broadcast liked state. A missing
                // id changes no flags but still refreshes the adapter.
                String id = intent.getStringExtra("course_id");
                boolean liked = intent.getBooleanExtra("liked", false);

                if (courses != null && adapter != null) {
                    for (Course course : courses) {
                        if (id != null && course.getCourseId().equals(id))
                            course.setLiked(liked);
                    }
                    adapter.setCourses(courses);
                    adapter.notifyDataSetChanged();
                }
                // For the wishlist, an empty or never-loaded list switches to the empty message.
                // Any exception in this handler is swallowed and the broadcast is ignored.
                if (listSource == 9) {
                    if (courses == null || courses.size() == 0) {
                        topLayout.setVisibility(View.GONE);
                        emptyText.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception ignored) {
            }

        }
    };

    private BroadcastReceiver currencyReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Re-reads the currency preference, updates the label and reruns updateList, whose
                // adapter branch applies the new pricing and the stored country's timezone.
                showLocalCurrency = EncryptedPrefs.getBoolean2(getActivity(), "edureka", "curr", true);
                currencyText.setText(AppUtils.getCountryCurrency(getActivity()));
                updateList(showLocalCurrency);
            } catch (Exception ignored) {
            }
        }
    };

    /**
     * All three builders ask for 50 items per page, the same size onScroll uses to work out the
     * next page number. A JSONException is only logged and returns a partly filled body.
     */
    private JSONObject buildCategoryJson(String categoryId, int page) {
        JSONObject json = new JSONObject();
        try {
            json.put("categoryId", categoryId);
            json.put("page", page);
            json.put("limit", 50);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private JSONObject buildSearchJson(String searchText, int page) {
        JSONObject json = new JSONObject();
        try {
            json.put("searchedText", searchText);
            json.put("page", page);
            json.put("limit", 50);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private JSONObject buildOfferJson(int page, String offerId) {
        JSONObject json = new JSONObject();
        try {
            // Offer listings use the search endpoint with "all" as the text, narrowed by the offer
            // id.
            json.put("searchedText", "all");
            json.put("offerId", offerId);
            json.put("page", page);
            json.put("limit", 50);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Updates the count header per source. The adapter is built on the first call for each view;
     * later calls just refresh pricing and the country's timezone, then notify.
     */
    private void updateList(boolean showLocalCurrency) {
        try {
            // Sets the header per source: category shows totalCount, search switches to an empty
            // message when totalCount is 0, and wishlist counts the loaded list itself. Offer
            // listings get no header text.
            if (listSource == 1) {
                resultCountText.setText(getResources().getQuantityString
                        (R.plurals.courses_found, totalCount, totalCount));
            } else if (listSource == 8) {
                if (totalCount == 0) {
                    topLayout.setVisibility(View.GONE);
                    emptyText.setText("No courses found");
                    emptyText.setVisibility(View.VISIBLE);
                    // Returning here skips adapter creation, so an empty search result never gets
                    // an adapter.
                    return;
                } else {
                    topLayout.setVisibility(View.VISIBLE);
                    resultCountText.setText(getResources().getQuantityString
                            (R.plurals.search_found, totalCount, totalCount));
                }
            } else if (listSource == 9) {
                resultCountText.setText(getResources().getQuantityString
                        (R.plurals.wishlist_found, courses.size(), courses.size()));
            }
            // The adapter gets the same list object, so later addAll calls on courses reach the
            // screen with notifyDataSetChanged alone. Category listings tag rows with the category
            // id, and search listings tag them with the query.
            if (adapter == null) {
                adapter = new CourseListAdapter(getActivity(), courses);
                adapter.setRupeePricing(showLocalCurrency);
                courseList.setAdapter(adapter);
                adapter.setWishlistFragment(this);
                adapter.setScreenType(listSource);
                if (listSource == 1)
                    adapter.setSourceTag(categoryId);
                else if (listSource == 8)
                    adapter.setAltSourceTag(query);
            } else {
                adapter.setRupeePricing(showLocalCurrency);
                // The country is rebuilt from the stored preference string on every refresh, with
                // an empty string when none is stored.
                String country_preference = EncryptedPrefs.getString(getActivity(), "edureka", "country_preference", "");
                Country country = new Country(country_preference);
                adapter.setCountry(country.getTimezone());
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            //ignore
        }
    }

    private void fetchCourses(String url, JSONObject json) {
        // The reply first clears the loading flag and hides the progress bar, including when the
        // reply is null, so a failed page can be requested again by scrolling.
        ApiRequestHelper.sendRequest(getActivity(), url, json, CourseListResponse.class, new ResponseCallback() {

            @Override
            public void onResponse(Response response) {
                loading = false;
                progressBar.setVisibility(View.GONE);
                CourseListResponse mResponse = (CourseListResponse) response;
                if (mResponse != null) {
                    if (mResponse.getData() != null) {
                        // Search and offer listings use the search count, while category and
                        // wishlist listings use the total count.
                        if (listSource == 8 || listSource == 4)
                            totalCount = mResponse.getData().getSearchCount();
                        else
                            totalCount = mResponse.getData().getTotalCount();
                        if (listSource == 1 && mResponse.getData().getTotalCount() == 0) {
                            ToastHelper.showWithDuration(getActivity(), getString(R.string.not_found), Toast.LENGTH_SHORT);
                        }
                        // The first page replaces the null list and later pages are appended to
                        // it, keeping server order.
                        if (mResponse.getData().getCourseList() != null) {
                            if (courses == null)
                                courses = mResponse.getData().getCourseList();
                            else
                                courses.addAll(mResponse.getData().getCourseList());

                        }
                        // For the wishlist, the loaded size is stored as the wish list count,
                        // every course is marked liked, and an empty result shows the empty
                        // message.
                        if (listSource == 9) {
                            if (courses != null) {

                                EncryptedPrefs.putInt(getActivity(), "edureka", "wish_list_count", courses.size());
                                for (Course course : courses)
                                    course.setLiked(true);

                                if (courses.size() <= 0) {
                                    topLayout.setVisibility(View.GONE);
                                    emptyText.setVisibility(View.VISIBLE);
                                }

                            } else {
                                topLayout.setVisibility(View.GONE);
                                emptyText.setVisibility(View.VISIBLE);
                            }
                        }
                        updateList(showLocalCurrency);
                    }
                } else {
                    // When there is no reply at all, only the wishlist shows its empty message;
                    // the other sources keep their current view.
                    if (listSource == 9)
                        emptyText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    // listSource: 1 = category, 8 = search, 9 = wishlist, 4 = offer
    private void loadPage(int page) {
        // Each source sets the title returned by getTitle, the endpoint and the request body. The
        // wishlist sends no body and is not paged by onScroll.
        String url = null;
        JSONObject json = null;
        if (listSource == 1) {
            // Falls back to the app name when the category name is missing or empty.
            title = (categoryName == null || categoryName.isEmpty()) ?
                    getString(R.string.app_name) : categoryName;
            url = "https://www.learninghub.example/api/2.0/courses/courseListing";
            json = buildCategoryJson(categoryId, page);
        } else if (listSource == 8) {
            title = query;
            url = "https://www.learninghub.example/api/1.0/search/courseSearch";
            json = buildSearchJson(query, page);
        } else if (listSource == 9) {
            title = getString(R.string.title_wishlist);
            url = "https://www.learninghub.example/api/1.0/search/getAllLikedCoursedetails";
        } else if (listSource == 4) {
            title = getString(R.string.offer_course_list_title);
            // Offer listings read the "offerId" argument again on every page load.
            String offerId = getArguments().getString("offerId");
            url = "https://www.learninghub.example/api/1.0/search/courseSearch";
            json = buildOfferJson(page, offerId);
        }
        fetchCourses(url, json);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_course_list,
                container, false);

        // A status bar colour can only be set on API 21 and above, and the translucent flag is
        // cleared so that the colour shows.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.primary_dark));
        }

        topLayout = root.findViewById(R.id.layoutTop);
        emptyText = (TextView) root.findViewById(R.id.txtEmpty);
        showLocalCurrency = EncryptedPrefs.getBoolean2(getActivity(), "edureka", "curr", true);
        courseList = (ListView) root.findViewById(R.id.listCourse);
        progressBar = (ProgressBar) root.findViewById(R.id.progressBar);
        courseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {

                // The clicked position indexes courses directly, so the adapter's rows must stay
                // in the same order as this list.
                Intent courseIntent = new Intent(getActivity(), CourseDetailsActivity.class);
                courseIntent.putExtra("course_id", courses.get(position).getCourseId());
                courseIntent.putExtra("url", courses.get(position).getIconUrl());
                // Search clicks push an analytics event with the query, every loaded course name,
                // the clicked position and course, and the stored user id.
                if (listSource == 8) {

                    HashMap<String, Object> properties = new HashMap<String, Object>();
                    properties.put("Category Viewed", query);
                    ArrayList<String> resultsShown = new ArrayList<String>();
                    for (Course course : courses) {
                        resultsShown.add(course.getCourseName());
                    }
                    properties.put("Results shown", resultsShown);
                    properties.put("Recommendation clicked", position);
                    properties.put("Course Viewed", courses.get(position).getCourseName());
                    properties.put("Customer id", EncryptedPrefs.getString(getActivity(), "edureka", "userId", null));

                    AppUtils.pushActivityEvent(getActivity(), "Searched", properties);
                }
                String transitionName = getString(R.string.transition_course_details);


                // The course image in the clicked row is the shared element of the scene
                // transition, under the transition name from resources.
                ActivityOptionsCompat options =
                        ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                                (ImageView) v.findViewById(R.id.imgCourse),
                                transitionName
                        );
                ContextCompat.startActivity(getActivity(), courseIntent, options.toBundle());


            }
        });
        courseList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Fires when the last row is visible in a non-empty list, and stops once the
                // loaded count reaches totalCount. The next page is the loaded count divided by
                // 50, plus 1; for example, 100 loaded out of 130 gives page 3.
                if ((listSource == 8 || listSource == 1 || listSource == 4) &&
                        (firstVisibleItem + visibleItemCount == totalItemCount) && totalItemCount != 0) {
                    if (!loading && courses.size() < totalCount) {
                        loading = true;
                        int limit = 50;
                        int page = courses.size() / limit + 1;
                        Log.e("LearningHub", "array : " + courses.size() + "  limit " + limit);
                        loadPage(page);
                    }
                }
            }
        });
        currencyText = (TextView) root.findViewById(R.id.txtCurr);
        currencyText.setText(AppUtils.getCountryCurrency(getActivity()));
        // Tapping the currency label opens the preferences screen.
        currencyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PreferencesActivity.class);
                startActivity(intent);
            }
        });
        resultCountText = (TextView) root.findViewById(R.id.txtCategory);
        // Arguments are read without a null check, so the fragment must be created with a Bundle.
        // listSource defaults to 0, which matches none of the sources.
        query = getArguments().getString("query");
        Log.e("query test", query + "");
        categoryName = getArguments().getString("cat_name");
        categoryId = getArguments().getString("cat_id");
        listSource = getArguments().getInt("course_list_from", 0);
        data = getArguments().getString("data");

        // data replaces the query for search listings or the category id for category listings,
        // and the other sources ignore it.
        if (data != null) {
            if (listSource == 8)
                query = data;
            else if (listSource == 1)
                categoryId = data;
        }
        // Every new view starts at page 1, because onDestroyView resets both courses and the
        // adapter.
        loadPage(1);

        return root;
    }

    /**
     * Set by loadPage, so it is null until onCreateView has run.
     */
    public String getTitle() {
        return title;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next view is filled from page 1 again.
        adapter = null;
        courses = null;
        // Stops both broadcast receivers registered in onCreate.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(wishlistReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(currencyReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action strings must match the ones used by whoever sends the wishlist and currency
        // broadcasts.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(wishlistReceiver,
                new IntentFilter("event-change-wish-list"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(currencyReceiver,
                new IntentFilter("event-change-curr"));
        AppUtils.trackScreen(getActivity(), "Course Listing Screen");
    }

}
