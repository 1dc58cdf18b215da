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
        fragment.G2(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(layoutRes, null);
        return rootView;
    }

    @Override
    public void y1(Bundle savedInstanceState) {
        super.y1(savedInstanceState);

        if (q0() != null)
            layoutRes = q0().getInt("content");
    }
}
