/*
 * Shows course category tabs as a row of labels whose color and left icon follow each tab's
 * selected flag. A tap reports the position and selected icon to PostBuyFragment, moves the single
 * selection to that tab, rebinds every row and saves the position in EncryptedPrefs. The context
 * used for colors is taken from the parent in onCreateViewHolder, so it is set before any bind
 * runs.
 */
package com.sellerel.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.prefs.EncryptedPrefs;

import co.edureka.app.R;

import com.sellerel.model.postByModel.myClasses.Tabs;
import com.sellerel.ui.fragments.postBuyFragment.PostBuyFragment;

import java.util.List;

public class CourseFilterAdapter extends RecyclerView.Adapter<CourseFilterAdapter.CourseTypeHolder> {

    private List<Tabs> tabs;
    private PostBuyFragment listener;
    private Context context;

    public CourseFilterAdapter(List<Tabs> tabs, PostBuyFragment listener) {
        this.tabs = tabs;
        this.listener = listener;
        initialize();
    }

    /**
     * Clears every tab's selected flag by clearing the middle index and then walking inward from
     * both ends; for size 5 it touches 2, then 4 and 0, then 3 and 1. The list must be non-empty
     * because index size / 2 is read first.
     */
    private void clearSelection() {
        int size = tabs.size();
        tabs.get(size / 2).setSelected(false);
        for (int i = 0; i < size / 2; i++) {
            tabs.get((size - 1) - i).setSelected(false);
            tabs.get(i).setSelected(false);
        }
    }

    @Override
    public void onBindViewHolder(final CourseTypeHolder holder, final int position) {
        Log.d("tab Vaplve",""+tabs.get(position).getPurchased());
        holder.label.setText(tabs.get(position).getDisplayTitle().trim());
        tabs.get(position).getTabId().equalsIgnoreCase("individual");
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.selectTab(position, tabs.get(position).getSelectedIcon());
                holder.label.setTextColor(context.getResources().getColor(R.color.selected_color));
                // Clearing runs before the tapped tab is marked, so exactly one tab stays
                // selected, and notifyDataSetChanged then repaints every label from those flags.
                clearSelection();
                tabs.get(position).setSelected(true);
                notifyDataSetChanged();
                // The saved value is the adapter position of the tab, not a tab id.
                EncryptedPrefs.putInt(context, "edureka", "LAST_CHOSEN_COURSE_CATEGORY", position);
            }
        });
        if (tabs.get(position).getSelected()) {
            holder.label.setTextColor(context.getResources().getColor(R.color.selected_color));
            holder.label.setCompoundDrawablesWithIntrinsicBounds(tabs.get(position).getSelectedIcon(), 0, 0, 0);
        } else {
            holder.label.setTextColor(context.getResources().getColor(R.color.nav_text));
            holder.label.setCompoundDrawablesWithIntrinsicBounds(tabs.get(position).getUnSelectedIcon(), 0, 0, 0);
        }
        tabs.size();

    }

    @Override
    public CourseTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_courses_filter, parent, false);
        return new CourseTypeHolder(v);
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }

    public class CourseTypeHolder extends RecyclerView.ViewHolder {
        TextView label;

        public CourseTypeHolder(View itemView) {
            super(itemView);
            this.label = (TextView) itemView.findViewById(R.id.tvCourseType);
        }
    }

    private void initialize() {

    }
}
