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
import app.core.utils.ToastHelper;

import co.edureka.app.R;

import support.events.local.LocalEventDispatcher;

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

        ((EdurekaBaseActivity) k0()).showProgressDialog(X0(R.string.please_wait));

        ApiRequestHelper.sendRequest(k0(), URL, buildAssignPayload(batchId, courseId, paymentId), Registration.class, new ResponseCallback() {
            @Override
            public void onResponse(Response response) {

                Registration registration = (Registration) response;
                if (registration != null && registration.getData() != null &&
                        registration.getData().getStatus() == 200) {
                    ToastHelper.show(k0(), "Batch assign successfully.");
                    k0().V0().X0();
                    if (!isPaid)
                        k0().V0().X0();

                    AppUtils.trackScreen(k0(), "Batch Selection Screen", "Batch Selection", courseName + " Batch ID : " + batchId);

                    c3("event-change-my-course-list");

                } else {
                    ToastHelper.show(k0(), "Error in assigning batch.");
                }
            }
        });
    }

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
        bundle.putBoolean("data", isPaid);
        fragment.G2(bundle);

        return fragment;
    }

    @Override
    public void y1(Bundle savedInstanceState) {
        super.y1(savedInstanceState);

        batches = q0().getParcelableArrayList("array");
        courseId = q0().getString("course_id");
        paymentOrderId = q0().getString("payment_order_id");
        isPaid = q0().getBoolean("data");
        I2(true);

        LocalEventDispatcher.getInstance(k0()).registerReceiver(countryReceiver, new IntentFilter("event-change-curr"));

        AppUtils.trackCustomerScreen(k0(), "Batch Selection Screen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_courses, container, false);

        listView = (ListView) rootView.findViewById(R.id.listMyCourses);

        View progressBar = rootView.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        adapter = new BatchSelectionAdapter(k0(), batches);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                adapter.setSelectedPosition(i);
                adapter.notifyDataSetChanged();
            }
        });

        return rootView;
    }

    @Override
    public boolean M1(MenuItem item) {

        if (item.getItemId() == R.id.action_done) {
            if (adapter != null) {
                if (adapter.getSelectedPosition() != -1) {
                    assignBatch(batches.get(adapter.getSelectedPosition()).getId(), courseId, paymentOrderId);
                } else {
                    ToastHelper.show(k0(), X0(R.string.plz_select_batch));
                }
            }
            return true;
        }
        return super.M1(item);
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }
}
