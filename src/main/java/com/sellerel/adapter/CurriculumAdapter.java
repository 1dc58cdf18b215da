/*
 * Lists curriculum units as an accordion: each row shows a unit title with a state icon and holds
 * a nested list built by ModuleAdapter from that unit's tab data. Tapping a title flips that
 * unit's visible flag, clears every other unit's flag, scrolls to it and rebinds all rows, so at
 * most one unit is expanded at a time. The row count is cached from the list at construction, so
 * items added or removed later are not counted.
 */
package com.sellerel.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.edureka.app.R;

import com.sellerel.model.postByModel.fullCirriculumModel.FullCirriculumModel;
import com.sellerel.model.postByModel.fullCirriculumModel.TabWiseData;

import java.util.List;

public class CurriculumAdapter extends RecyclerView.Adapter<CurriculumAdapter.CurriculumHolder> {

    private Activity activity;
    private List<TabWiseData> tabs;
    private int count;
    private RecyclerView recyclerView;
    private boolean expanded;
    private FullCirriculumModel model;

    public CurriculumAdapter(Activity activity, List<TabWiseData> tabs, RecyclerView recyclerView, FullCirriculumModel model) {
        this.activity = activity;
        this.tabs = tabs;
        count = tabs.size();
        this.recyclerView = recyclerView;
        this.model = model;
    }


    /**
     * Sets every unit's visible flag to false, middle index first and then pairs from both ends;
     * it walks the cached count, which must be above zero.
     */
    private void collapseAll() {
        int size = count;
        tabs.get(size / 2).setVisible(false);
        for (int i = 0; i < size / 2; i++) {
            tabs.get(i).setVisible(false);
            tabs.get((size - 1) - i).setVisible(false);
        }
    }

    @Override
    public void onBindViewHolder(final CurriculumHolder holder, final int position) {
        holder.title.setText(tabs.get(position).getUnit().getTitle().trim());
        // A new nested ModuleAdapter is built on every bind. model.getData().getLmsData() must
        // be non-null here.
        holder.subRecycler.setAdapter(new ModuleAdapter(activity, tabs.get(position).getTabData(), 0, false, model.getData().getLmsData().getTabToOpen()));
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is read before collapseAll wipes it. Tapping the open unit therefore
                // ends with all units closed, while tapping unit 3 with unit 1 open leaves only
                // unit 3 open after the rebind.
                expanded = tabs.get(position).getVisible();
                if (expanded) {
                    // Immediate change on this holder; the rebind from notifyDataSetChanged sets
                    // visibility again from the flags.
                    holder.moreLayout.setVisibility(View.GONE);
                } else {
                    holder.moreLayout.setVisibility(View.VISIBLE);
                }
                recyclerView.scrollToPosition(position);
                collapseAll();
                tabs.get(position).setVisible(!expanded);
                notifyDataSetChanged();
            }
        });
        // Certification units show the completed certificate icon only for COMPLETED and the
        // not-started certificate icon otherwise. Other units map STARTED, NOTSTARTED and
        // COMPLETED, ignoring case, to their icons, and any other value keeps the not-started
        // icon.
        int iconId = R.drawable.not_started_icon;
        if (tabs.get(position).getUnit().getUnitType().equalsIgnoreCase("CERTIFICATION")) {
            iconId = R.drawable.certificate_not_started_icon;
            if (tabs.get(position).getUnit().getUnitCompleted().equalsIgnoreCase("COMPLETED")) {
                iconId = R.drawable.certificate_completed_icon;
            } else if (tabs.get(position).getUnit().getUnitCompleted().equalsIgnoreCase("STARTED")) {

            }
        } else {
            iconId = R.drawable.not_started_icon;

            if (tabs.get(position).getUnit().getUnitCompleted().equalsIgnoreCase("STARTED")) {
                iconId = R.drawable.started_icon;
            } else if (tabs.get(position).getUnit().getUnitCompleted().equalsIgnoreCase("NOTSTARTED")) {
                iconId = R.drawable.not_started_icon;
            } else if (tabs.get(position).getUnit().getUnitCompleted().equalsIgnoreCase("COMPLETED")) {
                iconId = R.drawable.completed_icon;
            }
        }
        // An expanded unit replaces the state icon with the blue variant, the certificate one for
        // CERTIFICATION units.
        if (tabs.get(position).getVisible()) {
            holder.moreLayout.setVisibility(View.VISIBLE);
            iconId = R.drawable.icon_blue;
            if (tabs.get(position).getUnit().getUnitType().equalsIgnoreCase("CERTIFICATION")) {
                iconId = R.drawable.certificate_completed_icon_blue;
            }
        } else {
            holder.moreLayout.setVisibility(View.GONE);
        }
        holder.title.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
        // Padding is given in dp and converted with the screen density; at density 2.0 the last
        // row gets 30 px and the others 40 px.
        float density = activity.getResources().getDisplayMetrics().density;
        if (position == count - 1) {
            holder.title.setCompoundDrawablePadding((int) (15 * density));
        } else {
            holder.title.setCompoundDrawablePadding((int) (20 * density));
        }
    }

    @Override
    public CurriculumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cirriculum_view, parent, false);
        return new CurriculumHolder(v);
    }

    @Override
    public int getItemCount() {
        return count;
    }

    public class CurriculumHolder extends RecyclerView.ViewHolder {
        TextView title;
        LinearLayout moreLayout;
        private RecyclerView subRecycler;

        public CurriculumHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.tvModule);
            moreLayout = (LinearLayout) v.findViewById(R.id.moreView);
            subRecycler = (RecyclerView) v.findViewById(R.id.subRecycle);
            // Each holder gets its own vertical layout manager once, at creation, and keeps it
            // across rebinds.
            subRecycler.setLayoutManager(new LinearLayoutManager(activity));
        }
    }

}
