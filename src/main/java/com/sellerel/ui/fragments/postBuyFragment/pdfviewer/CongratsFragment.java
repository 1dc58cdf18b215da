package com.sellerel.ui.fragments.postBuyFragment.pdfviewer;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellerel.callbacks.TabState;
import com.sellerel.fragments.BaseFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Confirmation screen that goes back by itself after three seconds, or sooner when the back button
 * is tapped.
 */
public class CongratsFragment extends BaseFragment implements View.OnClickListener {
    private TabState data;
    private TextView toolbartitle;
    private ImageView btnBack;
    private View rootView;

    private final Handler handler = new Handler();
    private final Runnable autoBackRunnable = new Runnable() {
        @Override
        public void run() {
            if (getActivity() == null) {
                return;
            }
            getActivity().onBackPressed();
        }
    };

    /**
     * Only one back action is pending at a time; it is removed in onPause and scheduled again in onResume.
     * The getActivity() null check skips it when that yields nothing by then.
     */
    private void scheduleAutoBack() {
        handler.removeCallbacks(autoBackRunnable);
        handler.postDelayed(autoBackRunnable, 3000);
    }

    private void setupToolbar() {
        toolbartitle = rootView.findViewById(co.edureka.app.R.id.tvToolbarTitle);
        // data comes from the arguments in onCreate, so the fragment must be built with newInstance.
        toolbartitle.setText(data.getTitle());
        btnBack = rootView.findViewById(co.edureka.app.R.id.btnBack);
        btnBack.setVisibility(View.VISIBLE);
        toolbartitle.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
    }

    public static CongratsFragment newInstance(TabState data) {
        Bundle bundle = new Bundle();
        // TabState is stored as a string under FRAGMENT_DATA and parsed back with the same key in
        // onCreate.
        bundle.putString("FRAGMENT_DATA", new Gson().toJson(data));
        CongratsFragment congratsFragment = new CongratsFragment();
        congratsFragment.setArguments(bundle);

        return congratsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(co.edureka.app.R.layout.post_fragment_congrates, container, false);
        setupToolbar();
        scheduleAutoBack();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        scheduleAutoBack();
    }

    @Override
    public void onPause() {
        handler.removeCallbacks(autoBackRunnable);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case co.edureka.app.R.id.btnBack:
                getActivity().onBackPressed();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            data = (TabState) new Gson()
                    .fromJson(getArguments().getString("FRAGMENT_DATA"), new TypeToken<TabState>() {
                    }.getType());

        }
    }
}
