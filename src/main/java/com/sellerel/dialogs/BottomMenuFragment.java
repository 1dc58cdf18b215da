/*
 * onCreateView passes the items given to setMenuItems to GridItemAdapter, and the click handler
 * calls host without a null check, so setMenuItems has to be called before the view is created.
 */
package com.sellerel.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.DialogFragment;

import co.edureka.app.R;

import com.sellerel.adapter.GridItemAdapter;
import com.sellerel.model.postByModel.DataDetails;
import com.sellerel.ui.fragments.postBuyFragment.FullCurriculumFragment;

import java.util.List;

/**
 * Sheet with every classroom action of the curriculum screen's bottom grid. A tap closes it and
 * hands the item's title to the curriculum screen; closing it in any way calls that screen's
 * onDismiss.
 */
public class BottomMenuFragment extends DialogFragment {
    private FullCurriculumFragment host;
    private List<DataDetails> items;

    public void setMenuItems(FullCurriculumFragment host, List<DataDetails> items) {
        this.host = host;
        this.items = items;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_bottom_menu, container, false);
        GridView grid = view.findViewById(R.id.bottomMenuGrid);
        grid.setAdapter(new GridItemAdapter(getContext(), items));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The dialog is closed first, and then the host gets the title. The position
                // indexes the same items list that the grid's adapter shows.
                dismiss();
                host.handleBottomItemClick(items.get(position).getTitle());
            }
        });
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // host is null when setMenuItems was never called on this instance, for example on a
        // fragment the system recreated; the check lets dismissal finish without touching the
        // curriculum screen in that case.
        if (host != null) {
            host.onDismiss();
        }
    }
}
