/*
 * Shows a search screen that switches between a list of top searched courses and a list of
 * suggestions for typed text. Each text change goes through applyQuery, which swaps the two
 * layouts and restarts a two-second Handler delay. When the delay expires, searchRunnable sends
 * the latest iQuery to the suggestion endpoint, and the response fills iSuggestCourses and
 * iSuggestTitles in step. Tapping a top course or submitting text adds a CourseListFragment to the
 * frame container, while tapping a suggestion starts CourseDetailsActivity and records a search
 * event through trackSearch. The top list is kept in topCourses across view rebuilds.
 */
package com.sellerel.fragments;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import co.edureka.app.R;

import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.model.Response;
import com.sellerel.model.course.Course;
import com.sellerel.model.course.TopSearchResponse;
import com.sellerel.model.searchsuggest.SearchSuggestResponse;
import com.sellerel.adapters.TopSearchAdapter;
import com.sellerel.ui.activities.CourseDetailsActivity;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import app.prefs.EncryptedPrefs;

public class SearchFragment extends Fragment {

    /**
     * Bound to the looper of the thread that constructs the fragment; applyQuery posts
     * searchRunnable on it and both applyQuery and onDestroyView remove the pending post.
     */
    private Handler handler = new Handler();
    /**
     * Null until the top search response arrives. It is kept when the view is rebuilt, so onCreateView
     * reuses it instead of fetching again.
     */
    private ArrayList<Course> topCourses;
    private ListView iTopSearchList;
    private View iProgressBar;
    private ImageView iBackBtn;

    private ListView iSuggestCourseList;
    /**
     * Suggested courses in response order; suggestion list positions index into it, so it must
     * stay aligned with iSuggestTitles.
     */
    ArrayList<com.sellerel.model.searchsuggest.Course> iSuggestCourses;
    List<String> iSuggestTitles;
    private LinearLayout iTopSearchLayout;
    private RelativeLayout iSuggestLayout;
    /**
     * Latest text passed to applyQuery; searchRunnable reads it when it fires, not when it was
     * posted.
     */
    private String iQuery;
    /**
     * Holds this fragment so the anonymous back-button listener can call isAdded() on it.
     */
    private Fragment hostFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.trackScreen(getActivity(), "Search Screen");
        hostFragment = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_top_search, container,
                false);

        // setStatusBarColor exists only from API 21 and takes effect only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and FLAG_TRANSLUCENT_STATUS cleared, so both flags
        // are changed before the color.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.primary_dark));
        }

        final SearchView searchView = (SearchView) root.findViewById(R.id.searchView);
        searchView.requestFocus();
        // Reaches the query text field by child index (0, then 2, then 1, then 0) inside the
        // SearchView's own layout; the casts hold only while that internal layout keeps this
        // order. The text size is then set to 15 scaled pixels.
        LinearLayout searchBar = (LinearLayout) searchView.getChildAt(0);

        LinearLayout searchBarSubLayout = (LinearLayout) searchBar.getChildAt(2);
        LinearLayout subSubSearchLayout = (LinearLayout) searchBarSubLayout.getChildAt(1);
        AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) subSubSearchLayout.getChildAt(0);
        autoCompleteTextView.setTextSize(15);

        // Negative left padding pulls the search field 10 pixels to the left.
        searchView.setPadding(-10, 0, 0, 0);

        // onQueryTextChange feeds every text change into applyQuery, and onQueryTextSubmit opens
        // the course list for the submitted text.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                if (query != null) {
                    applyQuery(query);
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Removes the top back stack entry before adding the course list, so the new
                // fragment takes its place instead of going on top of it; returning true tells
                // SearchView the submit is handled.
                searchView.clearFocus();
                AppUtils.trackEvent(getActivity(), "Search Screen", "Home Screen Search Bar", query);
                androidx.fragment.app.FragmentManager fm = getActivity().getSupportFragmentManager();
                fm.popBackStack();
                androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
                Fragment newFragment = new CourseListFragment();
                Bundle b = new Bundle();
                b.putString("query", query);
                b.putInt("course_list_from", 8);
                newFragment.setArguments(b);
                ft.addToBackStack(CourseListFragment.class.getName());
                ft.add(R.id.frame_container, newFragment);
                ft.commit();
                return true;
            }
        });

        // Reset on every view creation, so a rebuilt view starts with no suggestions and an empty
        // query, and applyQuery at the end of this method then shows the top search layout.
        iSuggestCourses = new ArrayList<>();
        iQuery = "";

        iProgressBar = root.findViewById(R.id.progressBar);
        iProgressBar.setVisibility(View.GONE);
        iTopSearchList = (ListView) root.findViewById(R.id.listTopSearch);
        iSuggestCourseList = (ListView) root.findViewById(R.id.listSuggestSearch);

        // With no adapter set yet, setEmptyView shows the empty view at once, so it is hidden
        // again until a suggestion response sets an adapter.
        iSuggestCourseList.setEmptyView(root.findViewById(R.id.empty));
        View emptySearch = root.findViewById(R.id.empty);
        emptySearch.setVisibility(View.GONE);
        iTopSearchLayout = (LinearLayout) root.findViewById(R.id.layTopSearch);
        iSuggestLayout = (RelativeLayout) root.findViewById(R.id.laySuggestSearch);
        iSuggestLayout.setVisibility(View.GONE);
        iTopSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps before the top list has loaded; position indexes topCourses
                // directly because the adapter was built from that list.
                if (topCourses != null && topCourses.size() > 0) {
                    AppUtils.trackEvent(getActivity(), "Search Screen", "Home Screen Search Bar", topCourses.get(position).getCourseName());
                    openCourseList(topCourses.get(position).getCourseName());
                }
            }
        });

        iSuggestCourseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (iSuggestCourses != null && iSuggestCourses.size() > 0) {
                    AppUtils.trackEvent(getActivity(), "Search Screen", "Home Screen Search Bar", iSuggestCourses.get(position).getTitle());
                    openCourseDetails(position);
                }
            }
        });


        // The request is sent only while topCourses is still null, so a fetch that has not
        // produced a list is sent again when the view is rebuilt.
        if (topCourses != null) {
            iTopSearchList.setAdapter(new TopSearchAdapter(getActivity(), topCourses));
        } else {
            fetchTopSearch();
        }

        applyQuery(iQuery);

        iBackBtn = (ImageView) root.findViewById(R.id.top_back);
        iBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back is forwarded only when isAdded() is true on this fragment.
                if (hostFragment.isAdded()) {
                    getActivity().onBackPressed();
                }
            }
        });

        return root;
    }

    /**
     * Opens the list for a tapped top course with the same arguments as a submitted query, but
     * without the popBackStack() call the submit path makes first.
     */
    private void openCourseList(String query) {
        androidx.fragment.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment newFragment = new CourseListFragment();
        Bundle b = new Bundle();
        b.putInt("course_list_from", 8);
        b.putString("query", query);
        newFragment.setArguments(b);
        ft.addToBackStack(CourseListFragment.class.getName());
        ft.add(R.id.frame_container, newFragment);
        ft.commit();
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
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a search still waiting on its delay, so fetchSuggestions does not start after the
        // views are gone.
        handler.removeCallbacks(searchRunnable);
    }

    /**
     * Non-empty text removes the earlier post and posts searchRunnable two seconds out: typing j,
     * ja, jav less than two seconds apart sends one request, for jav, two seconds after the last
     * key. Empty text shows the top searches instead.
     */
    public void applyQuery(String query) {
        iQuery = query;
        if (query.length() > 0 ) {
            handler.removeCallbacks(searchRunnable);
            handler.postDelayed(searchRunnable, 2000);

            iProgressBar.setVisibility(View.VISIBLE);
            // The suggestion list stays hidden behind the progress bar until a response arrives.
            iSuggestCourseList.setVisibility(View.GONE);
            iSuggestLayout.setVisibility(View.VISIBLE);
            iTopSearchLayout.setVisibility(View.GONE);
        } else {
            iProgressBar.setVisibility(View.GONE);
            iSuggestLayout.setVisibility(View.GONE);
            iTopSearchLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Field initializers run at construction, so this exists before applyQuery or onDestroyView
     * use it even though it is declared below them; a JSONException from building the request body
     * is only printed.
     */
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                fetchSuggestions(iQuery);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private void fetchSuggestions(String query) throws JSONException {
        String url = "https://www.learning-portal.example/api/1.0/lms_courses/coursejson";
        JSONObject jsonObject = new JSONObject();
        // The request body is one field, q, holding the query.
        jsonObject.put("q", query);
        ApiRequestHelper.sendRequest(getActivity(), url, jsonObject, SearchSuggestResponse.class, new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                SearchSuggestResponse searchSuggestResponse = (SearchSuggestResponse) response;
                // A null response, data or course list leaves the previous suggestions and the
                // progress bar as they are.
                if (searchSuggestResponse != null && searchSuggestResponse.getData() != null && searchSuggestResponse.getData().getCourses() != null) {
                    // Titles come from the same list in the same order as iSuggestCourses, so a
                    // tapped row's position picks the matching course; sup tags are stripped as
                    // plain text, so Java<sup>TM</sup> becomes JavaTM.
                    iSuggestTitles = new ArrayList<String>();
                    iSuggestCourses.clear();
                    iSuggestCourses.addAll(searchSuggestResponse.getData().getCourses());
                    for (com.sellerel.model.searchsuggest.Course course : searchSuggestResponse.getData().getCourses()) {
                        String courseTitle = course.getTitle().replace("<sup>", "");
                        courseTitle = courseTitle.replace("</sup>", "");
                        iSuggestTitles.add(courseTitle);
                    }

                    iSuggestCourseList.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.list_item_suggest_search, R.id.txt, iSuggestTitles));

                    // An empty course list is reported as a failed search; the position 0 passed
                    // here is ignored by trackSearch when error is true.
                    if (iSuggestTitles.size() == 0) {
                        trackSearch(0, true);
                    }

                    iProgressBar.setVisibility(View.GONE);
                    iSuggestCourseList.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void fetchTopSearch() {
        String url = "https://www.learning-portal.example/api/1.0/courses/searchList";
        // Sent without a body; the parsed search list replaces topCourses and becomes the
        // adapter's data.
        ApiRequestHelper.sendRequest(getActivity(), url, null, TopSearchResponse.class, new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                TopSearchResponse searchResponse = (TopSearchResponse) response;
                if (searchResponse != null && searchResponse.getData() != null) {
                    topCourses = searchResponse.getData().getSearchList();
                    iTopSearchList.setAdapter(new TopSearchAdapter(getActivity(), topCourses));
                }
            }
        });
    }

    private void openCourseDetails(int position) {
        // Passes the tapped suggestion's course id and avatar to the details screen, records the
        // click, then starts the activity.
        Intent intent = new Intent(getActivity(), CourseDetailsActivity.class);
        intent.putExtra("course_id", iSuggestCourses.get(position).getId());
        intent.putExtra("url", iSuggestCourses.get(position).getAvatar());
        trackSearch(position, false);
        startActivity(intent);
    }

    /**
     * A click (error false) adds the shown titles, the tapped position and that course's title;
     * both kinds add the current iQuery, the stored user id and country preference (null when
     * unset) and a success or failed status.
     */
    private void trackSearch(int position, boolean error) {
        HashMap<String, Object> actions = new HashMap<>();
        if (!error) {
            actions.put("Results shown", iSuggestTitles);
            actions.put("Recommendation clicked", position);
            actions.put("Course Viewed", iSuggestCourses.get(position).getTitle());
        }
        actions.put("Keyword searched", iQuery);
        String customerId = EncryptedPrefs.getString(getActivity(), "edureka", "userId", null);
        String country = EncryptedPrefs.getString(getActivity(), "edureka", "country_preference", null);
        actions.put("customer id", customerId);
        actions.put("country", country);
        actions.put("Status", error ? "failed" : "success");
        AppUtils.pushActivityEvent(getActivity(), "Searched", actions);
    }
}
