/*
 * Lets a user pick free courses from an offer and enrolls each picked course with its own network
 * request. initViews parses the FREE_BATCH_DATA argument into a FreeClassesModel, writes how many
 * courses may be chosen, and passes the offer list, the limit, the enroll view and this fragment
 * to an OfferSelectAdapter. setOfferCounts stores the current selection, counts it and enables the
 * enroll click. A click sends one request per selected course, all sharing one progress dialog,
 * and the last counted response sets PostBuyFragment.refreshOnResume and goes back.
 */
package com.sellerel.ui.fragments.postBuyFragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.edureka.app.R;

import com.google.gson.Gson;
import com.sellerel.adapter.OfferSelectAdapter;
import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.fragments.BaseFragment;
import com.sellerel.model.Response;
import com.sellerel.model.postByModel.batchSelected.BatchSelectedModel;
import com.sellerel.model.postByModel.myClasses.FreeClassesModel;
import com.sellerel.model.postByModel.myClasses.OfferCount;
import com.sellerel.ui.activities.CourseDetailsActivity;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FreeClassesFragment extends BaseFragment {
    private View rootView;
    private TextView descriptionView, enrollButton;
    private RecyclerView freeCoursesRecycler;
    private List<OfferCount> offerCounts;
    private JSONObject requestBody;
    private ProgressDialog progressDialog;
    private FreeClassesModel freeClassesModel;
    /**
     * Stays false until setOfferCounts runs, which keeps a click from reaching
     * enrollSelectedCourses while offerCounts is still null.
     */
    private boolean enrollEnabled;
    /**
     * Counts the selected courses whose enroll response has not arrived yet. setOfferCounts sets
     * it and each response that arrives while the screen is shown lowers it by one.
     */
    private int pendingEnrollCount;

    /**
     * Requests are fired one after another without waiting, so several can be in flight at once.
     * The screen closes only after as many responses as pendingEnrollCount counted.
     */
    private void enrollSelectedCourses() {
        for (int i = 0; i < offerCounts.size(); i++) {
            if (offerCounts.get(i).getSelected()) {
                enrollCourse(offerCounts.get(i).getCourseId(), offerCounts.get(i).getPaymentorderid());
            }
        }
    }

    /**
     * Creates a new object on every call and also stores it in requestBody, so the field holds the
     * last request built. For course "c1" and order "p9" the body is
     * {"free_course_id":"c1","paymentorderid":"p9"}; on a JSONException it returns null instead.
     */
    private JSONObject buildEnrollRequest(String courseId, String paymentOrderId) {
        requestBody = new JSONObject();
        try {
            requestBody.put("free_course_id", courseId);
            requestBody.put("paymentorderid", paymentOrderId);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return requestBody;
    }

    private void initViews() {
        descriptionView = rootView.findViewById(R.id.tvDes);
        Bundle data = getArguments();

        if (data != null) {
            data.getInt("SELECTED_ADAPTER_INDEX", -1);
            freeClassesModel = new Gson().fromJson(getArguments().
                    getString("FREE_BATCH_DATA").toString(), FreeClassesModel.class);
        }

        int offerCount = freeClassesModel.getOfferCount();

        // A count of 2 yields "Select Any 2 Courses", while a count of zero or less leaves the
        // description as the layout sets it.
        if (offerCount == 1) {
            descriptionView.setText("Available Free Courses (Select Any 1 Course)");
        } else if (offerCount > 1) {
            descriptionView.setText("Available Free Courses (Select Any " + offerCount + " Courses)");
        }

        enrollButton = rootView.findViewById(R.id.tvEnroll);

        freeCoursesRecycler = rootView.findViewById(R.id.recycleFreeCourses);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        freeCoursesRecycler.setLayoutManager(layoutManager);

        OfferSelectAdapter offerSelectAdapter = new OfferSelectAdapter(getContext(),
                freeClassesModel.getOfferCountList(), offerCount, enrollButton, this);
        freeCoursesRecycler.setAdapter(offerSelectAdapter);

        enrollButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enrollEnabled) {
                    enrollSelectedCourses();
                }
            }
        });

    }

    /**
     * The progress dialog is shown before the network check. Offline, it is dismissed at once, a
     * toast appears and pendingEnrollCount is left unchanged.
     */
    private void enrollCourse(String courseId, String paymentOrderId) {
        showProgress(getString(R.string.please_wait));
        if (AppUtils.isNetworkConnected(getContext())) {
            ApiRequestHelper.sendRequest(getActivity(), "https://api-course.example/selectfreecourse",
                    buildEnrollRequest(courseId, paymentOrderId),
                    BatchSelectedModel.class, new ResponseCallback() {
                @Override
                public void onResponse(Response response) {
                    // A response that arrives after the fragment has left its activity returns
                    // here without touching the count. With two selected courses the count goes 2,
                    // 1, 0, and only the second response triggers the refresh flag and the back
                    // navigation.
                    if (getActivity() == null) return;
                    dismissProgress();
                    pendingEnrollCount--;
                    // Once every selected course has been answered, flag a refresh and leave
                    if (pendingEnrollCount == 0) {
                        PostBuyFragment.refreshOnResume = true;
                        getActivity().onBackPressed();
                    }
                }
            });

        } else {
            dismissProgress();
            showToast(getString(R.string.no_internet_connection));
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.post_fragment_free_classes, container, false);
        initViews();
        return rootView;
    }

    /**
     * Recounts from zero on each call, so a new selection replaces the old count rather than
     * adding to it; three selected entries set it to 3.
     */
    public void setOfferCounts(List<OfferCount> offerCounts) {
        pendingEnrollCount = 0;
        enrollEnabled = true;
        this.offerCounts = offerCounts;
        for (int i = 0; i < this.offerCounts.size(); i++) {
            if (this.offerCounts.get(i).getSelected()) {
                pendingEnrollCount++;
            }
        }
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Starts CourseDetailsActivity with the given course id and a data extra of true.
     */
    public void openCourseDetails(String courseId) {
        Intent intent = new Intent(getActivity(), CourseDetailsActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("data", true);
        startActivity(intent);
    }

    /**
     * A single dialog is created lazily and then reused. Later calls only change its message and
     * show it if it is hidden, and it cannot be cancelled by the user.
     */
    public void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setCancelable(false);
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Swallow camera and search key presses while the dialog is shown
                    return keyCode == KeyEvent.KEYCODE_CAMERA || keyCode == KeyEvent.KEYCODE_SEARCH;
                }
            });
        }
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }
}
