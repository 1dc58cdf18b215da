/*
 * Lists class-recording units in a RecyclerView, with each row's title and a status text, and
 * opens VideoPlayerActivity for the tapped unit when the device is online. Each launch mixes
 * values from units and from moduleDetails at the same position, so both lists must be indexed
 * alike. The Context comes from the parent in onCreateViewHolder and is used by every bind and
 * click.
 */
package com.sellerel.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import co.edureka.app.R;

import com.google.gson.Gson;
import com.sellerel.application.EdurekaApp;
import com.sellerel.exoplayer.VideoPlayerActivity;
import com.sellerel.model.mycoursedetails.ModuleWithParentDetails;
import com.sellerel.model.postByModel.fullCirriculumModel.TabData;
import com.sellerel.utils.AppUtils;

import java.util.List;

public class ClassRecordingAdapter extends RecyclerView.Adapter<ClassRecordingAdapter.ClassRecordingViewHolder> {

  private List<TabData> units;
  private Context context;
  private String courseId;
  /**
   * When true, the first row shows the new-video tag in the theme blue instead of its time text.
   */
  private boolean showNewTag = false;
  private List<ModuleWithParentDetails> moduleDetails;



  public ClassRecordingAdapter(String module, List<TabData> data,String courseId,boolean showNewTag,List<ModuleWithParentDetails> moduleDetails) {
    units = data;
    this.courseId = courseId;
    this.showNewTag=showNewTag;
    this.moduleDetails=moduleDetails;
  }

  public class ClassRecordingViewHolder extends RecyclerView.ViewHolder {

    TextView titleView;
    TextView statusView;
    RelativeLayout container;
    /**
     * The status view's colours as inflated, restored on rows that are not tagged new so a
     * recycled view does not keep the blue.
     */
    ColorStateList defaultStatusColors;
    public ClassRecordingViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.tvVideoName);
        statusView = (TextView) itemView.findViewById(R.id.tvStatus);
        defaultStatusColors = statusView.getTextColors();
      container = (RelativeLayout) itemView.findViewById(R.id.itemRelative);
      }
  }



  @Override
  public void onBindViewHolder(final ClassRecordingViewHolder holder, final int position) {
    holder.titleView.setText(units.get(position).getTitle());
    // Keeps the text before the first dot as the status, e.g. "12.5" gives "12"; text with no dot
    // is kept whole.
    String [] timeData=units.get(position).getTextToShow().split("\\.");
    if (position==0&&showNewTag)
    {
      holder.statusView.setText(context.getResources().getString(R.string.new_video_tag));
      holder.statusView.setTextColor(context.getResources().getColor(R.color.app_theme_blue));
    }
    else {
      holder.statusView.setText(timeData[0]);
      holder.statusView.setTextColor(holder.defaultStatusColors);
    }

    // The listener captures the bound position; rows rebound after a data change get a fresh
    // listener.
    holder.container.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        if (AppUtils.isNetworkConnected(context)) {
          Log.v("morgan","classrecording");
          EdurekaApp.analyticsEnabled=true;
          Intent intent= new Intent(context, VideoPlayerActivity.class);
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          intent.putExtra("course_id", "" + courseId);
          intent.putExtra("unit_id", "" + units.get(position).getUnitId());
          intent.putExtra("ADAPTER_POSITION", position);
          // The whole unit list goes along as JSON together with the tapped index, so the player
          // receives every unit, not just the tapped one.
          intent.putExtra("ListValue",new Gson().toJson(units));
          intent.putExtra("module_id", units.get(position).getId());
          intent.putExtra("course_name", moduleDetails.get(position).getCourseName());
          intent.putExtra("name", "");
          intent.putExtra("content_type", 3);
          intent.putExtra("isVideo",true);
          intent.putExtra("show_ask_a_question",false);
          intent.putExtra("unit_name",moduleDetails.get(position).getUnitName());
          intent.putExtra("highlight_group", "Class Recordings");
          // Extras are keyed, so this value from moduleDetails is the unit_id the player receives.
          intent.putExtra("unit_id", moduleDetails.get(position).getUnitId());
          intent.putExtra("module_name", units.get(position).getTitle());
          intent.putExtra("from", "Course Curriculum");
          context.startActivity(intent);

        } else {
          // An offline tap only shows a short toast; nothing is launched.
          Toast.makeText(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
      }
    });
      // Background colours are set on every bind so reused rows always render white.
      holder.container.setBackgroundColor(context.getResources().getColor(R.color.white));
    holder.titleView.setBackgroundColor(context.getResources().getColor(R.color.white));
    holder.statusView.setBackgroundColor(context.getResources().getColor(R.color.white));


  }



  @Override
  public ClassRecordingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Cached for onBindViewHolder and the click handlers, which need a Context that the
    // constructor does not receive.
    context = parent.getContext();
    View view = LayoutInflater.from(context).inflate(R.layout.item_class_room_view, parent, false);
    ClassRecordingViewHolder clf = new ClassRecordingViewHolder(view);
    return clf;
  }




  @Override
  public int getItemCount() {
      return units.size();
  }


}
