/*
 * Fallback screen shown without a connection. It offers a link to the user's courses, shown only
 * when a session id is stored, a link to offline content, and pull-to-refresh that returns to the
 * home screen once the network is back. The host activity is captured in onCreate and cast to
 * HomeActivity for navigation, so the fragment must be hosted by HomeActivity, and onCreate must
 * run before onCreateView reads preferences through it.
 */
package com.sellerel.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.edureka.app.R;
import com.sellerel.ui.activities.HomeActivity;
import com.sellerel.ui.activities.OfflineContentFragment;
import com.sellerel.utils.AppUtils;
import app.prefs.EncryptedPrefs;
import app.helpers.ToastHelper;

public class NoInternetFragment extends BaseFragment
        implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    View noInternetView;
    String sessionId;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Captured in onCreate before super runs; onCreateView, onRefresh and onClick use it instead
     * of calling getActivity() again.
     */
    Activity activity;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_no_internet, container, false);

        view.findViewById(R.id.myCourses).setOnClickListener(this);
        view.findViewById(R.id.offlineContent).setOnClickListener(this);
        noInternetView = view.findViewById(R.id.no_internet_navigation);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);

        // Navigation to courses is only shown for a logged-in session
        sessionId = EncryptedPrefs.getString(activity, "edureka", "sid", null);
        if (sessionId == null) {
            noInternetView.setVisibility(View.GONE);
        } else {
            noInternetView.setVisibility(View.VISIBLE);
        }


        swipeRefreshLayout.setOnRefreshListener(this);
        // The user has to pull 200 pixels before a refresh fires.
        swipeRefreshLayout.setDistanceToTriggerSync(200);

        return view;
    }

    @Override
    public void onRefresh() {
        // The network check and navigation run synchronously, so refreshing is switched off again
        // at the end of this same call and the spinner is never left running.
        swipeRefreshLayout.setRefreshing(true);
        if (AppUtils.isNetworkConnected(getActivity())) {
            ((HomeActivity) activity).showHomeFragment(0);
        } else {
            ToastHelper.show(activity, "No network connection.");
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.myCourses:
                ((HomeActivity) activity).showMyCourses(1, null);
                break;
            case R.id.offlineContent:
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction =
                        fragmentManager.beginTransaction();
                // Despite its name, this holds whatever fragment currently fills frame_container.
                Fragment noInternetFragment = fragmentManager.findFragmentById(R.id.frame_container);

                // Nothing happens while a ReferralFragment fills frame_container. Any other
                // fragment there, except OfflineContentFragment, triggers fragmentManager.popBackStack()
                // before a new OfflineContentFragment is placed in frame_container with "base".
                if (!(noInternetFragment instanceof ReferralFragment)) {
                    if (noInternetFragment != null && !(noInternetFragment instanceof OfflineContentFragment))
                        fragmentManager.popBackStack();

                    noInternetFragment = new OfflineContentFragment();
                    // The new fragment is added rather than replacing the current one, and the
                    // transaction goes on the back stack under "base", so Back removes it again.
                    fragmentTransaction.addToBackStack("base");
                    fragmentTransaction.add(R.id.frame_container, noInternetFragment);
                    fragmentTransaction.commit();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity = getActivity();
        super.onCreate(savedInstanceState);
    }
}
