/*
 * Shows a list of batches decoded from the fragment arguments and lets the user enroll in one free
 * course batch. Choosing a batch reaches enableEnroll, which turns on the enroll button and stores
 * a JSON body with the course and batch ids. A later click on the button sends that body and shows
 * a non-cancelable progress dialog while it waits. On the reply it sets
 * PostBuyFragment.refreshOnResume and goes back. Clicks before any batch is chosen do nothing, and
 * the view must exist before enableEnroll runs, since that method recolors enrollButton.
 */
package com.sellerel.ui.fragments.postBuyFragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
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

import com.sellerel.adapter.BatchAdapter;
import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.fragments.BaseFragment;
import com.sellerel.model.Response;
import com.sellerel.model.postByModel.batchSelected.Batches;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BatchSelectFragment extends BaseFragment {

    private View rootView;
    private RecyclerView recyclerView;
    private TextView enrollButton;
    private List<Batches> batches;
    /**
     * Set only by enableEnroll; while it is false the enroll button ignores clicks.
     */
    private boolean enrollEnabled;
    /**
     * Rebuilt on each enableEnroll call, so the request carries the most recently chosen batch.
     */
    private JSONObject requestBody;
    /**
     * Created lazily on the first showProgress call and reused after that.
     */
    private ProgressDialog progressDialog;

    /**
     * Uses the keys free_course_id and batchid; a JSONException is only logged, so the body may
     * hold only the keys put before the failure.
     */
    private void buildEnrollBody(String courseId, String batchId) {
        requestBody = new JSONObject();
        try {
            requestBody.put("free_course_id", courseId);
            requestBody.put("batchid", batchId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        if (getArguments() != null) {
            Gson gson = new Gson();
            // The argument is a JSON array string; the anonymous TypeToken keeps the generic
            // element type so Gson builds Batches objects. Without arguments, batches stays null
            // and no adapter is set below.
            batches = gson.fromJson(getArguments().getString("SELECTED_BATCH_DATA"),
                    new TypeToken<ArrayList<Batches>>() {
                    }.getType());
        }

        recyclerView = rootView.findViewById(R.id.recycleSelectBatch);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        if (batches != null) {
            recyclerView.setAdapter(new BatchAdapter(batches, this));
        }
        enrollButton = rootView.findViewById(R.id.tvEnroll);
        setEnrollClick();
    }

    private void setEnrollClick() {
        enrollButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // enrollEnabled is set only by enableEnroll, which also builds requestBody, so a
                // click before any batch is chosen sends nothing.
                if (enrollEnabled) {
                    if (AppUtils.isNetworkConnected(getContext())) {
                        showProgress("Please Wait");
                        ApiRequestHelper.sendRequest(getActivity(), "https://api-course.example/selectfreecourse",
                                requestBody, Response.class, new ResponseCallback() {
                            @Override
                            public void onResponse(Response response) {
                                // The fragment may be detached by the time the reply arrives;
                                // returning early avoids calling onBackPressed on a null activity.
                                if (getActivity() == null) return;
                                // Any response that arrives while the screen is shown, whatever its
                                // content, hides the progress, sets the refresh flag and goes back.
                                hideProgressDialog();
                                PostBuyFragment.refreshOnResume = true;
                                getActivity().onBackPressed();
                            }
                        });
                    } else {
                        showToast(getString(R.string.no_internet_connection));
                        // The dialog was not shown on this path, so this call only dismisses one
                        // left open from an earlier click.
                        hideProgressDialog();
                    }
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater lf, ViewGroup vg, Bundle insState) {
        rootView = lf.inflate(R.layout.post_fragment_join_now, vg, false);
        initViews();
        return rootView;
    }

    /**
     * The parameter order differs from buildEnrollBody: batchID comes first here. Calling this
     * again before a click replaces the stored body.
     */
    public void enableEnroll(String batchID, String courseId) {
        enrollEnabled = true;
        enrollButton.setBackgroundColor(getContext().getResources().getColor(R.color.btn_submit_bg));
        buildEnrollBody(courseId, batchID);
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    public void showProgress(String message) {

        // Built once; later calls only change the message and show the dialog if it is hidden.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so the back key does not dismiss it while the request runs.
            progressDialog.setCancelable(false);

            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode,
                                     KeyEvent event) {

                    // Returning true consumes camera and search key presses; every other key
                    // returns false and gets the dialog's normal handling.
                    if (keyCode == KeyEvent.KEYCODE_CAMERA
                            || keyCode == KeyEvent.KEYCODE_SEARCH) {
                        return true;
                    }
                    return false;
                }
            });
        }

        progressDialog.setMessage(message);

        if (!progressDialog.isShowing())
            progressDialog.show();
    }
}
