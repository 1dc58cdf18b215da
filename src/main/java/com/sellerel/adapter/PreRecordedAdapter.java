/*
 * Lists pre-recorded videos in a RecyclerView, with a title and a status text per row. Tapping a
 * row while the network is connected opens a video player screen. Each tap builds an Intent
 * carrying the course id and name, the tapped row's unit id, module id and title, the whole tab
 * list serialised to JSON with Gson, and the tapped position. This lets the player work with the
 * full list and start from that entry. Without a connection the tap only shows a short toast. The
 * Context is taken from the parent in onCreateViewHolder and used by binding and the click
 * handler.
 */
package com.sellerel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.edureka.app.R;

import com.sellerel.application.EdurekaApp;
import com.sellerel.exoplayer.VideoPlayerActivity;
import com.sellerel.model.postByModel.fullCirriculumModel.TabData;
import com.sellerel.utils.AppUtils;
import com.google.gson.Gson;

import java.util.List;

public class PreRecordedAdapter extends
    RecyclerView.Adapter<PreRecordedAdapter.ViewHolder> {
    private Context context;
    private List<TabData> tabs;
    /**
     * Both values come from the constructor and are copied into every launch Intent.
     */
    private String courseId, courseName;

    public PreRecordedAdapter(String from, List<TabData> tabs,
                              String courseId, String courseName) {
        this.tabs = tabs;
        this.courseId = courseId;
        this.courseName = courseName;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                         int viewType) {
        context = parent.getContext();
        View inflate = LayoutInflater.from(context)
            .inflate(R.layout.item_pre_recoreded_view,
                parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,
                                 final int position) {

        holder.videoName.setText(tabs.get(position).getTitle());
        holder.status.setText(tabs.get(position).getTextToShow());
        // Only a classToAdd equal to "status_blue", in any letter case, gives the status text the
        // snack_bar_success colour; getClassToAdd must not return null here, or equalsIgnoreCase
        // throws.
        if (tabs.get(position).getClassToAdd().equalsIgnoreCase("status_blue")) {
            holder.status.setTextColor(context.getResources().getColor(R.color.snack_bar_success));
        } else if (tabs.get(position).getClassToAdd().equalsIgnoreCase("status_blue")) {
            holder.status.setTextColor(context.getResources().getColor(R.color.snack_bar_success));
        } else if (tabs.get(position).getClassToAdd().equalsIgnoreCase("status_blue")) {
            holder.status.setTextColor(context.getResources().getColor(R.color.snack_bar_success));
        }

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The player is started only when a connection is reported; otherwise the user
                // sees the no_internet_connection message instead.
                if (AppUtils.isNetworkConnected(context)) {

                    // Sets the static analyticsEnabled flag before the player starts.
                    EdurekaApp.analyticsEnabled = true;
                    Intent intent = new Intent(context, VideoPlayerActivity.class);
                    // Starting an Activity from a Context that is not an Activity requires
                    // FLAG_ACTIVITY_NEW_TASK, so the launch works whatever Context the parent
                    // supplied.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Prefixing with an empty string stores the course and unit ids as String
                    // extras.
                    intent.putExtra("course_id", "" + courseId);
                    intent.putExtra("unit_id",
                        "" + tabs.get(position).getUnitId());
                    intent.putExtra("module_id",
                        tabs.get(position).getId());
                    // The entire list travels as JSON together with ADAPTER_POSITION, so the
                    // receiver can rebuild the list and find the tapped entry; the extra grows
                    // with the number of tabs.
                    intent.putExtra("ListValue", new Gson().toJson(tabs));
                    intent.putExtra("ADAPTER_POSITION", position);
                    intent.putExtra("course_name", courseName);
                    intent.putExtra("name", "");
                    intent.putExtra("content_type", 3);
                    intent.putExtra("unit_name", "Pre-recorded");
                    intent.putExtra("module_name",
                        tabs.get(position).getTitle());
                    intent.putExtra("highlight_group",
                        "Pre-recorded Classes");
                    intent.putExtra("isVideo", true);
                    intent.putExtra("from", "Course Curriculum");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context,
                        context
                            .getString(R.string.no_internet_connection),
                        Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Backgrounds are set to white on every bind, so recycled rows always show the same
        // background.
        holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        holder.videoName.setBackgroundColor(context.getResources().getColor(R.color.white));
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }

    /**
     * Caches the title, status and clickable layout of one row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView videoName, status;
        RelativeLayout itemLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            videoName = (TextView) itemView.findViewById(R.id.tvVideoName);
            status = (TextView) itemView.findViewById(R.id.tvStatus);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.itemRelative);
        }
    }


}
