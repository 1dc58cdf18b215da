/*
 * Inflates the curriculum layout, gives its list a vertical LinearLayoutManager, and then checks
 * the fragment arguments. When any arguments are present, it reads the tab and course ids, shows a
 * toast and calls the activity's onBackPressed from inside onCreateView. With no arguments, the
 * empty list stays on screen.
 */
package com.sellerel.ui.fragments.postBuyFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.edureka.app.R;

import com.sellerel.fragments.BaseFragment;

public class CurriculumFragment extends BaseFragment {
    private View rootView;
    private RecyclerView curriculumRecycler;

    /**
     * Must run only after rootView has been inflated in onCreateView, because every view lookup
     * here goes through it.
     */
    private void initViews() {
        curriculumRecycler = rootView.findViewById(R.id.recycleCirriculum);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        curriculumRecycler.setLayoutManager(layoutManager);

        Bundle data = getArguments();
        if (data != null) {
            data.getString("CURRENT_TAB_ID");
            data.getString("CURRENT_COURSE_ID");
            // No curriculum data is shown here, so the screen is closed right away
            showToast("Data not Available.");
            getActivity().onBackPressed();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.post_fragment_curriculum, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
