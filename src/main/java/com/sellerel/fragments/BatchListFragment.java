/*
 * Shows a course's batches in a list, ordered by start date. The arguments carry the batches,
 * course id, course name and customer flag, and onCreate sorts the list in place and reads the
 * stored session id. onCreateView and refreshAdapter each build a fresh BatchAdapter from these
 * same values. A null batch list leaves the list view without an adapter.
 */
package com.sellerel.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sellerel.adapters.BatchAdapter;
import com.sellerel.model.coursedetails.BatchDetails;

import app.prefs.EncryptedPrefs;

import co.edureka.app.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class BatchListFragment extends BaseFragment {

    private ArrayList<BatchDetails> batches;
    private ListView listView;
    private BatchAdapter batchAdapter;
    private String courseId;
    private int isCustomer;
    private Activity activity;
    private String courseName;
    private String sid;

    public static BatchListFragment newInstance(ArrayList<BatchDetails> batches, String courseId, int isCustomer, String courseName) {
        new BatchListFragment();
        BatchListFragment fragment = new BatchListFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("array", batches);
        args.putString("course_id", courseId);
        args.putString("course_name", courseName);
        args.putInt("is_customer", isCustomer);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        batches = getArguments().getParcelableArrayList("array");

        // Sorting in place reorders the list taken from the bundle, which is the same list every
        // adapter here is given.
        if (batches != null)
            sortBatches(batches);

        courseId = getArguments().getString("course_id");
        courseName = getArguments().getString("course_name");
        isCustomer = getArguments().getInt("is_customer");
        // This activity reference is passed to both adapter builds.
        activity = getActivity();
        sid = EncryptedPrefs.getString(getActivity(), "edureka", "sid", null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_batch, container, false);

        listView = (ListView) rootView.findViewById(R.id.scroll);
        if (batches != null) {
            batchAdapter = new BatchAdapter(activity, batches, courseId, isCustomer, courseName, sid);
            listView.setAdapter(batchAdapter);
        }
        return rootView;
    }

    /**
     * It replaces the adapter rather than notifying it, so the adapter is rebuilt from the current
     * fields. listView must already be set by onCreateView.
     */
    public void refreshAdapter() {
        if (batches != null) {
            batchAdapter = new BatchAdapter(activity, batches, courseId, isCustomer, courseName, sid);
            listView.setAdapter(batchAdapter);
        }
    }


    private void sortBatches(ArrayList<BatchDetails> batches) {
        Collections.sort(batches, new Comparator<BatchDetails>() {

            // SimpleDateFormat keeps mutable state, so each comparator has its own instance and
            // uses it only for this one sort.
            private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            public int compare(BatchDetails batchDetails, BatchDetails batchDetails2) {
                Date date1 = parseStartDate(batchDetails.getStartDate());
                Date date2 = parseStartDate(batchDetails2.getStartDate());

                // Undated batches go last. If only date1 is null, 1 - 0 = 1 puts it after; if only
                // date2 is null the result is -1; if both are null the result is 0. Dated batches
                // sort in ascending order.
                if (date1 == null || date2 == null)
                    return (date1 == null ? 1 : 0) - (date2 == null ? 1 : 0);
                return date1.compareTo(date2);
            }

            private Date parseStartDate(String startDate) {
                // An unparseable start date is caught here and becomes null, so that batch is
                // treated as undated.
                try {
                    return simpleDateFormat.parse(startDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
    }
}
