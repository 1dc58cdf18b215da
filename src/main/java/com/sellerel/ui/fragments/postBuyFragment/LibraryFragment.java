/*
 * Shows the library screen: it inflates its layout, gives the list a vertical LinearLayoutManager
 * with a LibraryFileAdapter built without any data, and attaches a click listener to the
 * add-to-library view.
 */
package com.sellerel.ui.fragments.postBuyFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.edureka.app.R;

import com.sellerel.adapter.LibraryFileAdapter;
import com.sellerel.fragments.BaseFragment;

public class LibraryFragment extends BaseFragment {
    private View rootView;
    private RecyclerView libraryRecycler;

    /**
     * Must run only after rootView has been assigned in onCreateView, because both view lookups go
     * through it.
     */
    private void initViews() {
        libraryRecycler = rootView.findViewById(R.id.recyLMS);
        libraryRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        libraryRecycler.setAdapter(new LibraryFileAdapter());

        TextView addToLibraryButton = rootView.findViewById(R.id.tvAddToLib);
        addToLibraryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.post_fragment_lms_lib, container, false);
        initViews();
        return rootView;
    }
}
