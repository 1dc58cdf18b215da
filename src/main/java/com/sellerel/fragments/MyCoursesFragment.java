/*
 * Lists the user's courses from the fragment arguments, lets the user pick one, and continues from
 * the toolbar's next action. Self-paced courses get a batch assigned right away through
 * assignBatch. Other courses open BatchAssignFragment on top via replaceFragment. A successful
 * assignment pops the back stack and broadcasts "event-change-my-course-list" so listening screens
 * can reload. The selected row lives in the adapter and is read again when the response arrives.
 */
package com.sellerel.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import co.edureka.app.R;

import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.model.Response;
import com.sellerel.model.mycourse.MyCourseBatch;
import com.sellerel.model.mycourse.MyCourseDetails;
import com.sellerel.model.registration.Registration;
import com.sellerel.adapters.MyCourseAdapter;
import com.sellerel.ui.activities.EdurekaBaseActivity;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;

import app.helpers.ToastHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCoursesFragment extends BaseFragment {

	/**
	 * Set once in onCreate from the arguments and shared with the adapter; it is indexed by the
	 * adapter's selected position.
	 */
	private ArrayList<MyCourseDetails> courseList;

	private ListView listView;
	private MyCourseAdapter adapter;

	private void assignBatch(String batchId, String courseId, String paymentOrderId) {
		((EdurekaBaseActivity) getActivity()).showProgress(getString(R.string.please_wait));
		ApiRequestHelper.sendRequest(getActivity(), "https://www.learning-portal.example/api/1.0/user_courses/assignBatch", buildAssignBatchJson(batchId, courseId, paymentOrderId),
				Registration.class, new ResponseCallback() {
					@Override
					public void onResponse(Response responseObject) {
						if (getActivity() == null) {
							return;
						}
						Registration registration = (Registration) responseObject;
						// Success needs a non-null response with data whose status is 200;
						// anything else shows the error toast.
						if (registration != null && registration.getData() != null && registration.getData().getStatus() == 200) {
							ToastHelper.show(getActivity(), "Batch assign successfully.");
							getActivity().getSupportFragmentManager().popBackStack();
							// Reads the adapter's selected position when the response arrives, so
							// the logged course is the one selected at that moment.
							AppUtils.trackEvent(getActivity(), "Free Course Selection Screen", "Batch Selection",
									courseList.get(adapter.getSelectedPosition()).getCourse().getDisplayTitle() + ", Batch ID : " + batchId);
							sendBroadcast("event-change-my-course-list");
						} else {
							ToastHelper.show(getActivity(), "Error in assigning batch.");
						}
					}
				});
	}

	/**
	 * A JSONException is printed, and the partly filled object is still returned.
	 */
	private JSONObject buildAssignBatchJson(String batchId, String courseId, String paymentOrderId) {
		JSONObject jObj = new JSONObject();
		try {
			jObj.put("batch_id", batchId);
			jObj.put("course_id", courseId);
			jObj.put("paymentorderid", paymentOrderId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jObj;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_courses, container, false);

		listView = (ListView) view.findViewById(R.id.listMyCourses);
		// The progress bar is hidden at once because the list comes from the arguments and needs
		// no loading.
		view.findViewById(R.id.progressBar).setVisibility(View.GONE);

		adapter = new MyCourseAdapter(getActivity(), courseList);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping a row only records and highlights it; nothing is sent until the next
				// action.
				adapter.setSelectedPosition(position);
				adapter.notifyDataSetChanged();
			}
		});

		return view;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_next:
				if (adapter != null) {
					// -1 means no row has been picked yet, so the user gets a prompt instead.
					if (adapter.getSelectedPosition() != -1) {
						MyCourseDetails mcd = courseList.get(adapter.getSelectedPosition());
						// Type "1" courses use the first batch id, or an empty string when the
						// batch list is null or empty.
						if (mcd.getCourse().getIsSelfpaced().equals("1")) {
							assignBatch(mcd.getBatch() != null && !mcd.getBatch().isEmpty() ? ((MyCourseBatch) mcd.getBatch().get(0)).getId() : "",
									mcd.getCourse().getId(), mcd.getPostOrder());
						} else {
							// Passes the batch list, course id, post order and display title to
							// the batch picker, which is added over this screen.
							BatchAssignFragment batchAssignFragment = BatchAssignFragment.newInstance(courseList.get(adapter
									.getSelectedPosition()).getBatch(), courseList.get(adapter.getSelectedPosition()).getCourse()
									.getId(), courseList.get(adapter.getSelectedPosition()).getPostOrder(), false);
							batchAssignFragment.setCourseName(courseList.get(adapter.getSelectedPosition()).getCourse().getDisplayTitle());
							replaceFragment(batchAssignFragment);
						}
					} else {
						ToastHelper.show(getActivity(), getString(R.string.plz_select_batch));
					}
				}
				// The next action is reported as handled even when the adapter is null.
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		courseList = getArguments().getParcelableArrayList("array");

		// Retaining the instance keeps courseList and the adapter across configuration changes.
		// The options-menu flag lets this fragment receive the next action.
		setRetainInstance(true);
		setHasOptionsMenu(true);
		AppUtils.trackScreen(getActivity(), "Free Course Selection Screen");
	}

}
