/*
 * Displays whatever layout resource it is given, with no other logic. newInstance stores the id
 * under "content", and onCreate reads it so onCreateView can inflate it.
 */
package com.sellerel.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class LayoutFragment extends Fragment {

    private int layoutRes;

    public static LayoutFragment newInstance(int layoutRes) {

        LayoutFragment fragment = new LayoutFragment();
        Bundle args = new Bundle();
        args.putInt("content", layoutRes);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With no parent the root is not attached and its XML layout params are ignored. The cast
        // requires the layout's root to be a ViewGroup.
        ViewGroup rootView = (ViewGroup) inflater.inflate(layoutRes, null);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null)
            layoutRes = getArguments().getInt("content");
    }
}
