/*
 * Loads the class schedule for the course id passed in the arguments and lists it through a
 * ClassScheduleAdapter, and sends per-class feedback ratings. The fragment is its own
 * ResponseCallback for the schedule request, while feedback uses an inline callback that reloads
 * the schedule after a "200" code. The adapter receives this fragment and can call submitFeedback,
 * which shares the progress overlay and the feedbackJson field with the rest of the class.
 */
package com.sellerel.ui.fragments.postBuyFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.edureka.app.R;

import com.sellerel.adapter.ClassScheduleAdapter;
import com.sellerel.fragments.BaseFragment;
import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.model.Response;
import com.sellerel.model.postByModel.BaseModelPostBy;
import com.sellerel.model.postByModel.fullCirriculumModel.ClassScheduleModel;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassScheduleFragment extends BaseFragment implements ResponseCallback {
    private String courseId;
    private TextView noDataText;
    private LinearLayout progressLayout;
    /**
     * Public, unlike the other views.
     */
    public RecyclerView scheduleList;
    /**
     * Written by buildFeedbackJson and read by submitFeedback, which sends this field and not the
     * builder's return value.
     */
    private JSONObject feedbackJson;
    private ClassScheduleAdapter scheduleAdapter;
    private View rootView;


    private void initViews() {
        scheduleList = rootView.findViewById(R.id.classScheduleRecycle);
        noDataText = rootView.findViewById(R.id.tvNoData);
        progressLayout = rootView.findViewById(R.id.layoutProgress);
        scheduleList.setLayoutManager(new LinearLayoutManager(getContext()));
        Bundle b = getArguments();
        // With no arguments no request is made and the list stays empty.
        if(b != null) {
            courseId = b.getString("CURRENT_COURSE_ID");
            loadClassSchedule();
        }
    }

    /**
     * Replaces feedbackJson with a new object before filling it, so each call starts from an empty
     * body.
     */
    private JSONObject buildFeedbackJson(String courseId, String batch_id, String classNo, int instrRating, int contentRating) {
        feedbackJson = new JSONObject();
        try {
            feedbackJson.put("course_id", courseId);
            feedbackJson.put("batch_id", batch_id);
            feedbackJson.put("class_no", classNo);
            feedbackJson.put("instr_rating", instrRating);
            feedbackJson.put("content_rating", contentRating);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return feedbackJson;
    }

    /**
     * Appends the course id to the schedule path; a null id becomes the text "null". The progress
     * overlay is only hidden here when offline; otherwise onResponse hides it.
     */
    private void loadClassSchedule() {
        if (AppUtils.isNetworkConnected(getContext())) {
            ApiRequestHelper.sendRequest(getActivity(), "https://api-lms.example/class-schedule/"
                            + courseId, null,
                    ClassScheduleModel.class,
                    ClassScheduleFragment.this);
        } else {
            progressLayout.setVisibility(View.GONE);
            showToast(getString(R.string.no_internet_connection));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.post_fragment_class_schedule, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResponse(Response response) {
        // Hidden first, for every response, including a null one.
        progressLayout.setVisibility(View.GONE);
        if (response != null) {
            ClassScheduleModel classScheduleModel = (ClassScheduleModel) response;
            // An empty or missing list leaves the previous adapter and the no-data label
            // unchanged.
            if (classScheduleModel.getData() != null && classScheduleModel.getData().getClassSceduleDataList().size() > 0) {
                noDataText.setVisibility(View.GONE);
                scheduleAdapter = new ClassScheduleAdapter(classScheduleModel.getData().getClassSceduleDataList(), ClassScheduleFragment.this);
                scheduleList.setAdapter(scheduleAdapter);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Hides the progress overlay and closes the screen with a back press.
     */
    @Override
    public void onRefreshData() {
        progressLayout.setVisibility(View.GONE);
        getActivity().onBackPressed();
    }

    /**
     * The float ratings are cast to int, which drops the fraction: 3.5 becomes 3 and 4.9 becomes
     * 4. When offline only a toast is shown and nothing is sent.
     */
    public void submitFeedback(String courseId, String batchId, String classNo, float instructorRating, float contentRating) {
        if (AppUtils.isNetworkConnected(getContext())) {
            progressLayout.setVisibility(View.VISIBLE);
            buildFeedbackJson(courseId, batchId, classNo, (int) instructorRating, (int) contentRating);
            ApiRequestHelper.sendRequest(getActivity(), "https://api-lms.example/submit-class-feedback",
                    feedbackJson,
                    BaseModelPostBy.class,
                    new ResponseCallback() {
                        @Override
                        public void onResponse(Response response) {
                            if (response != null) {
                                BaseModelPostBy baseModel = (BaseModelPostBy) response;
                                if (baseModel.getCode().equalsIgnoreCase("200")) {
                                    // Resets the adapter flag before reloading, and the reload's
                                    // onResponse then builds a new adapter and hides the progress
                                    // overlay.
                                    scheduleAdapter.hasAddedItem = false;
                                    loadClassSchedule();
                                } else {
                                    progressLayout.setVisibility(View.GONE);
                                }
                            } else {
                                progressLayout.setVisibility(View.GONE);
                                showToast(getString(R.string.please_after_some_time));
                            }
                        }
                    });
        } else {
            showToast(getContext().getResources().getString(R.string.no_internet_connection));
        }
    }
}
