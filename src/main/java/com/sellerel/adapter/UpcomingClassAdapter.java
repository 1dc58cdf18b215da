/*
 * Lists upcoming classes in a RecyclerView, showing each one's start date and time next to a join
 * label. When a class allows joining, the label takes the selected colour, and tapping it opens a
 * web view screen with the class's join URL. Otherwise the label takes the unselected colour and
 * has no click handler. The Context captured in onCreateViewHolder supplies colours, strings and
 * the Intent.
 */
package com.sellerel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.edureka.app.R;

import com.sellerel.model.postByModel.upComingClasses.UpcomingClasseData;
import com.sellerel.ui.activities.ShowWebViewActivity;

import java.util.List;

public class UpcomingClassAdapter extends
    RecyclerView.Adapter<UpcomingClassAdapter.ViewHolder> {
    List<UpcomingClasseData> classes;
    private Context context;

    public UpcomingClassAdapter(List<UpcomingClasseData> classes) {
        this.classes = classes;
    }

    @Override
    public int getItemCount() {
        return classes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,
                                 final int position) {
        // getStartTime returns an object holding separate date and time strings, shown in the two
        // text views.
        holder.dateText.setText(classes.get(position).getStartTime().getStartDate());
        holder.timingText.setText(classes.get(position).getStartTime().getStartTime());

        // Both branches set the colour and the listener because holders are recycled; without
        // setOnClickListener(null), a class that cannot be joined would keep an earlier row's
        // handler.
        if (classes.get(position).isShowJoinUrl()) {
            holder.joinText.setTextColor(context.getResources().getColor(R.color.selected_color));
            holder.joinText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ShowWebViewActivity.class);
                    // The flag lets startActivity succeed even if the captured Context is not an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The join URL goes in "data" and the localised join string in "title" for the
                    // web view screen.
                    intent.putExtra("data", classes.get(position).getJoinUrl());
                    intent.putExtra("title", context.getString(R.string.join));
                    context.startActivity(intent);
                }
            });

        } else {
            holder.joinText.setTextColor(context.getResources().getColor(R.color.unselected_color));
            holder.joinText.setOnClickListener(null);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                         int viewType) {
        context = parent.getContext();
        LayoutInflater layoutInflater =
            LayoutInflater.from(parent.getContext());
        View view =
            layoutInflater.inflate(R.layout.item_select_batch, parent,
                false);
        return new ViewHolder(view);
    }

    /**
     * Caches the date, time and join views of one row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView dateText, timingText, joinText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.tvDate);
            timingText = (TextView) itemView.findViewById(R.id.tvTiming);
            joinText = (TextView) itemView.findViewById(R.id.tvJoin);
        }
    }
}
