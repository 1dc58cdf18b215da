/*
 * Shows a course's reviews in a vertical list, loading them from the server five per page and
 * adding more as the user scrolls. onCreate reads the course id from the arguments, and
 * onCreateView builds the list and requests page one. Each response updates the shared reviews
 * list and total count, and then showReviews refreshes the adapter. The scroll listener, attached
 * on the first display, asks for the next page while fewer reviews are held than the server
 * reports.
 */
package com.sellerel.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.edureka.app.R;
import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.model.Response;
import com.sellerel.model.review.Review;
import com.sellerel.model.review.ReviewResponse;
import com.sellerel.ui.widgets.DividerItemDecoration;
import com.sellerel.ui.widgets.EndlessScrollListener;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.adapters.ReviewAdapter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ReviewFragment extends BaseFragment
{

    private RecyclerView reviewList;
    private ReviewAdapter reviewAdapter;
    /**
     * Cached in onCreate and used as the context for requests and for the adapter.
     */
    private Activity activity;
    private String courseTitle;
    private ProgressBar progressBar;
    private String courseId;
    private ProgressBar footerProgress;
    private LinearLayoutManager layoutManager;
    /**
     * Holds every review loaded so far. Page one replaces it and each later page is appended to it.
     */
    public ArrayList<Review> reviews = new ArrayList<>();
    /**
     * The server-reported number of reviews for the course, updated by every successful response.
     * Paging stops once the list holds this many.
     */
    private int totalCount;
    private boolean isLoading;

    /**
     * The first call for each view creates the adapter and attaches the scroll listener. Later calls hand
     * over the grown list and refresh it.
     */
    private void showReviews(ArrayList<Review> reviews)
    {

        try
        {

            if (reviewAdapter == null)
            {
                reviewAdapter = new ReviewAdapter(activity, reviews);
                reviewAdapter.setCourseName(courseTitle);
                reviewList.setAdapter(reviewAdapter);
                reviewList.addOnScrollListener(new EndlessScrollListener(layoutManager)
                {
                    @Override
                    public void onLoadMore(int currentPage)
                    {
                        // Request the next page of five while not all reviews are loaded
                        if (ReviewFragment.this.reviews.size() < totalCount)
                        {
                            isLoading = true;
                            // The next page number comes from the count already held. With 10
                            // reviews it is page 3, and with 12 it is also page 3, because integer
                            // division drops the remainder.
                            loadReviews(courseId, ReviewFragment.this.reviews.size() / 5 + 1, 5);
                        }
                        Log.e("ReviewFragment", "onLoadMore position===" + currentPage);
                    }
                });
            } else
            {
                reviewAdapter.setReviews(reviews);
                reviewAdapter.setCourseName(courseTitle);
                reviewAdapter.notifyDataSetChanged();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * A JSON error is only printed, and the request then goes out with whichever fields were set.
     */
    private JSONObject buildReviewRequest(String courseId, int pageNo, int reviewsPerPage)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("courseId", courseId);
            jsonObject.put("page", pageNo);
            jsonObject.put("limit", reviewsPerPage);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Page one relies on the full-screen progress bar from the layout, while later pages show the
     * footer spinner. Any response, even an empty one, hides both spinners and clears the loading
     * flag.
     */
    private void loadReviews(String courseId, int pageNo, int reviewsPerPage)
    {
        if (pageNo > 1)
        {
            showFooter();
        }
        ApiRequestHelper.sendRequest(activity, "https://www.learnhub.example/api/1.0/reviews/getCourseReview", buildReviewRequest(courseId, pageNo, reviewsPerPage), ReviewResponse.class, new ResponseCallback()
        {

            @Override
            public void onResponse(Response response)
            {
                isLoading = false;
                progressBar.setVisibility(View.GONE);
                hideFooter();
                final ReviewResponse reviewResponse = (ReviewResponse) response;
                if (reviewResponse != null && reviewResponse.getData() != null)
                {
                    // The total is refreshed on every page, so the stopping point follows the
                    // server's latest count.
                    totalCount = reviewResponse.getData().getCount();
                    if (reviews == null)
                    {
                        reviews = reviewResponse.getData().getReviews();
                    } else
                    {
                        // Page one replaces the held list, so reloading after the view is
                        // recreated does not duplicate entries.
                        if (pageNo == 1)
                        {
                            reviews.clear();
                        }
                        reviews.addAll(reviewResponse.getData().getReviews());
                    }
                    showReviews(reviews);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState)
    {

        View view = inflater.inflate(R.layout.fragment_review, container, false);
        reviewList = (RecyclerView) view.findViewById(R.id.recycler_view);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        // The footer spinner sits inside the footer view, so it is looked up through that view.
        footerProgress = (ProgressBar) view.findViewById(R.id.footerView).findViewById(R.id.pbFooterLoading);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        reviewList.setLayoutManager(layoutManager);
        reviewList.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.review_list_divider));
        // Cleared so that showReviews builds a new adapter and scroll listener for this new
        // RecyclerView.
        reviewAdapter = null;
        // Relies on onCreate having set courseId and activity before the view is created.
        loadReviews(courseId, 1, 5);
        return view;

    }

    public void hideFooter()
    {
        footerProgress.setVisibility(View.GONE);
    }

    /**
     * The title is passed to the adapter on every refresh. Setting it before the first response
     * makes it appear from the start.
     */
    public void setCourseTitle(String courseTitle)
    {
        this.courseTitle = courseTitle;
    }


    public void showFooter()
    {

        footerProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Requires arguments that carry "course_id". Without them getArguments() returns null and
        // this line throws.
        courseId = getArguments().getString("course_id");
        activity = getActivity();

    }
}
