/*
 * Lets the user pick one batch from a list and assigns it to a course through an API request. The
 * batches, course id, payment order id and paid flag arrive as arguments. A row tap stores the
 * selected position in the adapter, and the done menu action sends that batch's id through
 * buildAssignPayload. On status 200 the fragment pops itself, and one more entry if the course is
 * unpaid, then logs an analytics event and broadcasts that the course list changed. A local
 * receiver, live from onCreate to onDestroy, reprices the rows when the stored country preference
 * changes.
 */
package com.sellerel.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sellerel.adapters.BatchSelectionAdapter;
import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.model.Response;
import com.sellerel.model.mycourse.MyCourseBatch;
import com.sellerel.model.preferences.Country;
import com.sellerel.model.registration.Registration;
import com.sellerel.ui.activities.EdurekaBaseActivity;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;

import app.prefs.EncryptedPrefs;
import app.helpers.ToastHelper;

import co.edureka.app.R;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BatchAssignFragment extends BaseFragment {

    private ArrayList<MyCourseBatch> batches;
    private BatchSelectionAdapter adapter;
    private ListView listView;
    private String courseName;
    private String courseId;
    private String paymentOrderId;
    private boolean isPaid;

    /**
     * It rebuilds the currency from the stored country code, using adapter and listView, which are
     * assigned in onCreateView. invalidateViews redraws the visible rows with the new currency
     * without touching the batch data.
     */
    private BroadcastReceiver countryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String countryCode = EncryptedPrefs.getString(context, "edureka", "country_preference", "");
            Country country = new Country(countryCode);
            adapter.setCurrency(country.getCurrency());
            listView.invalidateViews();
        }
    };

    private void assignBatch(final String batchId, String courseId, String paymentId) {
        final String URL = "https://www.edureka.co/api/1.0/user_courses/assignBatch";

        ((EdurekaBaseActivity) getActivity()).showProgress(getString(R.string.please_wait));

        ApiRequestHelper.sendRequest(getActivity(), URL, buildAssignPayload(batchId, courseId, paymentId), Registration.class, new ResponseCallback() {
            @Override
            public void onResponse(Response response) {

                // The response can arrive after the fragment is detached; getActivity() is then
                // null and every step below needs it, so the response is dropped.
                if (getActivity() == null)
                    return;

                Registration registration = (Registration) response;
                // Success needs a non-null response, non-null data and status 200. Anything else,
                // including a null response, shows the error toast instead.
                if (registration != null && registration.getData() != null &&
                        registration.getData().getStatus() == 200) {
                    ToastHelper.show(getActivity(), "Batch assign successfully.");
                    getActivity().getSupportFragmentManager().popBackStack();
                    // A paid course pops one back-stack entry, this screen. An unpaid course also
                    // pops the entry beneath it, so a stack of [A, B, this] ends as [A, B] when
                    // paid and [A] when unpaid.
                    if (!isPaid)
                        getActivity().getSupportFragmentManager().popBackStack();

                    AppUtils.trackEvent(getActivity(), "Batch Selection Screen", "Batch Selection", courseName + " Batch ID : " + batchId);

                    // Screens listening for this action can reload their course list after the
                    // assignment.
                    sendBroadcast("event-change-my-course-list");

                } else {
                    ToastHelper.show(getActivity(), "Error in assigning batch.");
                }
            }
        });
    }

    /**
     * If a put throws, the exception is only printed and the partly filled object is still sent.
     * org.json's put with a null value removes the key, so a null paymentId leaves out
     * "paymentorderid".
     */
    private JSONObject buildAssignPayload(String batchId, String courseId, String paymentId) {

        JSONObject json = new JSONObject();

        try {
            json.put("batch_id", batchId);
            json.put("course_id", courseId);
            json.put("paymentorderid", paymentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static BatchAssignFragment newInstance(ArrayList<MyCourseBatch> batches, String courseId, String paymentId, boolean isPaid) {

        BatchAssignFragment fragment = new BatchAssignFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("array", batches);
        bundle.putString("course_id", courseId);
        bundle.putString("payment_order_id", paymentId);
        // The paid flag is stored under the key "data"; onCreate reads it back with the same key.
        bundle.putBoolean("data", isPaid);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        batches = getArguments().getParcelableArrayList("array");
        courseId = getArguments().getString("course_id");
        paymentOrderId = getArguments().getString("payment_order_id");
        isPaid = getArguments().getBoolean("data");
        // A retained instance keeps these fields, and courseName, across configuration changes.
        // setHasOptionsMenu makes onOptionsItemSelected receive the done action.
        setRetainInstance(true);
        setHasOptionsMenu(true);

        // Registering here and unregistering in onDestroy ties the receiver to the fragment
        // instance rather than to its view.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(countryReceiver, new IntentFilter("event-change-curr"));

        AppUtils.trackScreen(getActivity(), "Batch Selection Screen");
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(countryReceiver);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_courses, container, false);

        listView = (ListView) rootView.findViewById(R.id.listMyCourses);

        View progressBar = rootView.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        adapter = new BatchSelectionAdapter(getActivity(), batches);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The selection exists only in the adapter, and notifyDataSetChanged redraws the
                // rows so the highlight moves.
                adapter.setSelectedPosition(i);
                adapter.notifyDataSetChanged();
            }
        });

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_done) {
            if (adapter != null) {
                // -1 means no row is selected. Otherwise the position indexes batches, the same
                // list the adapter displays.
                if (adapter.getSelectedPosition() != -1) {
                    assignBatch(batches.get(adapter.getSelectedPosition()).getId(), courseId, paymentOrderId);
                } else {
                    ToastHelper.show(getActivity(), getString(R.string.plz_select_batch));
                }
            }
            // True is returned even when nothing is sent, so the done action is always consumed
            // here.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * courseName is not part of the arguments and is used only in the analytics label. If the
     * caller never sets it, the label reads "null".
     */
    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }
}
