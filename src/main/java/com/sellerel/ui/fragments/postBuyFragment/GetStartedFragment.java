/*
 * Inflates the fixed getting-started layout and returns it as the view for the page that
 * FullCurriculumFragment places in its tab pager; setupView runs after inflation.
 */
package com.sellerel.ui.fragments.postBuyFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.edureka.app.R;

import com.sellerel.fragments.BaseFragment;

public class GetStartedFragment extends BaseFragment {

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.post_fragment_get_started, container, false);
        setupView();
        return rootView;
    }

    private void setupView() {
    }
}
