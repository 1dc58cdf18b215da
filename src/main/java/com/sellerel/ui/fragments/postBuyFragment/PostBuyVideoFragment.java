/*
 * Shows the post_fragment_video layout: onCreateView inflates it without attaching it to the
 * container, runs the empty bindViews hook, and returns the inflated root view.
 */
package com.sellerel.ui.fragments.postBuyFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.edureka.app.R;

import com.sellerel.fragments.BaseFragment;

public class PostBuyVideoFragment extends BaseFragment {

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.post_fragment_video, container, false);
        bindViews();
        return rootView;
    }

    private void bindViews() {

    }
}
