/*
 * Shows a course's class schedule, where each row can join a live class through a web view, play a
 * recording, or offer a rating form. Tapping a row whose feedback flag is set inserts an editable
 * copy of it directly below. hasAddedItem and newItem keep at most one such copy at a time.
 * Submitting sends the two ratings to the fragment and dismissing removes the copy. The fragment
 * also supplies the list to scroll, and the Context is taken from the parent in
 * onCreateViewHolder.
 */
package com.sellerel.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import co.edureka.app.R;

import com.sellerel.exoplayer.VideoPlayerActivity;
import com.sellerel.model.mycoursedetails.ModuleWithParentDetails;
import com.sellerel.model.postByModel.fullCirriculumModel.ClassSceduleData;
import com.sellerel.model.postByModel.fullCirriculumModel.CompleteData;
import com.sellerel.model.postByModel.fullCirriculumModel.FullCirriculumModel;
import com.sellerel.ui.activities.ShowWebViewActivity;
import com.sellerel.ui.fragments.postBuyFragment.ClassScheduleFragment;
import com.sellerel.ui.fragments.postBuyFragment.FullCurriculumFragment;
import com.sellerel.utils.AppUtils;

import java.util.List;

public class ClassScheduleAdapter extends RecyclerView.Adapter<ClassScheduleAdapter.ScheduleViewHolder> {
  /**
   * Row whose feedback copy was last opened; -1 until the first one.
   */
  private int selectedPosition = -1;
  private int defaultOffset = 2;
  private List<ClassSceduleData> items;
  private Context context;

  private ClassScheduleFragment listener;
  /**
   * The inserted feedback copy, kept so it can be removed by object when another row opens its
   * own.
   */
  private ClassSceduleData newItem;
  private ClassSceduleData removedItem;
  public boolean hasAddedItem;

  public ClassScheduleAdapter(List<ClassSceduleData> data, ClassScheduleFragment listener) {
    items = data;
    this.listener = listener;

  }


  /**
   * Builds the player intent from the row and from the module found in the curriculum; the row's
   * module id must be a decimal integer string or parseInt throws NumberFormatException.
   */
  private void launchPlayer(Class aClass, int position, int defaultPosition) {
    Intent intent = new Intent(context, aClass);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("course_id", "" + items.get(position).getCourseId());
    intent.putExtra("unit_id", "" + items.get(position).getUnitId());
    intent.putExtra("module_id", Integer.parseInt(items.get(position).getModuleId()));
    intent.putExtra("ADAPTER_POSITION", position);
    intent.putExtra("course_name",items.get(position).getTextToShow());
    intent.putExtra("name", "");
    intent.putExtra("content_type", 3);
    intent.putExtra("isVideo",true);



    // Reads the static FullCurriculumFragment.curriculumData, which must already be loaded when a
    // recording is opened.
    ModuleWithParentDetails details=findModuleDetails(FullCurriculumFragment.curriculumData,Integer.parseInt(items.get(position).getModuleId()));
    // Replaces the course_name set from the row's text, since extras are keyed.
    intent.putExtra("course_name", details.getCourseName());
    intent.putExtra("module_name", details.getModuleName());
    intent.putExtra("unit_name",details.getUnitName());
    intent.putExtra("content_type", 3);

    intent.putExtra("highlight_group","Class Recordings");
    intent.putExtra("from", "Course Curriculum");


    context.startActivity(intent);


  }

  /**
   * Picks the first entry named Course Content or CourseContent, ignoring case, and falls back to
   * an empty CompleteData when none matches. AppUtils.findModuleDetails does the module lookup,
   * and the result is then stamped with the curriculum's course id and display title.
   */
  private ModuleWithParentDetails findModuleDetails(FullCirriculumModel curriculumData, int id) {

    curriculumData.getData().getLmsData().getCompleteDataList();
    CompleteData courseContent=new CompleteData();
    for (CompleteData data:curriculumData.getData().getLmsData().getCompleteDataList())
    {
      if (data.getName().equalsIgnoreCase("Course Content")||data.getName().equalsIgnoreCase("CourseContent")){
       courseContent=data;
        break;
      }
    }
    ModuleWithParentDetails  mData = AppUtils.findModuleDetails(id, courseContent);
    mData.setCourseId("" + curriculumData.getData().getCourse().getId());
    mData.setCourseName("" + curriculumData.getData().getCourse().getDisplayTitle());

    return mData;

  }

  /**
   * Zeroes both rating bars and inserts a new row just below position. The row copies status,
   * class number, batch and course, with both ratings 0 and the feedback flag on so it binds as an
   * editable form. The whole list is then rebound.
   */
  private void insertDuplicateItem(ScheduleViewHolder holder, int position) {
    newItem = new ClassSceduleData();
    holder.instructorRatingBar.setRating(0f);
    holder.contentRatingBar.setRating(0f);
    newItem.setQ1(0);
    newItem.setQ2(0);
    newItem.setClassStatus(items.get(position).getClassStatus());
    newItem.setClassNo(items.get(position).getClassNo());
    newItem.setBatchId(items.get(position).getBatchId());
    newItem.setCourseId(items.get(position).getCourseId());
    items.add(position + 1, newItem);
    items.get(position + 1).setFeeback(true);
    notifyDataSetChanged();
    hasAddedItem = true;
  }

  @Override
  public void onBindViewHolder(final ScheduleViewHolder holder, final int position) {

    holder.statusText.setText(items.get(position).getClassStatus());
    holder.classNumberText.setText("Class " + items.get(position).getClassNo());
    holder.timingText.setText(items.get(position).getClassDate());
    holder.joinButton.setText(items.get(position).getTextToShow());

    // Later blocks in this method set the same views again, so when conditions overlap the last
    // matching block decides what is shown.
    if (items.get(position).getShowRecording() == 1) {
      holder.feedbackLayout.setVisibility(View.GONE);
      holder.joinButton.setVisibility(View.VISIBLE);
    } else if (items.get(position).getShowJoinUrl() == 1) {
      holder.feedbackLayout.setVisibility(View.GONE);
      holder.joinButton.setVisibility(View.VISIBLE);
    } else if (items.get(position).getShowRating() == 1) {
      holder.feedbackLayout.setVisibility(View.VISIBLE);
      holder.joinButton.setVisibility(View.GONE);

    }
    if (items.get(position).getShowRating() == 1) {
      holder.bottomLayout.setVisibility(View.GONE);
      holder.joinButton.setVisibility(View.GONE);
      holder.feedbackLayout.setVisibility(View.VISIBLE);

    }
    // When several flags are 1, a recording takes precedence over the join link, and the join link
    // over feedback.
    holder.joinButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Log.v("morgan", "video played");
        if(items.get(position).getShowRecording() == 1 ) {
          if (AppUtils.isNetworkConnected(context)) {
            Log.v("morgan", "video played");
            launchPlayer(VideoPlayerActivity.class,position,defaultOffset);
          } else {
            Toast.makeText(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();

          }
        }
        else if (items.get(position).getShowJoinUrl() == 1) {
        if (AppUtils.isNetworkConnected(context)) {
          Intent intent = new Intent(context, ShowWebViewActivity.class);
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          intent.putExtra("data", items.get(position).getJoinUrl());
          intent.putExtra("title",context.getString(R.string.join));
          context.startActivity(intent);
        } else {
          Toast.makeText(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
      }else if (items.get(position).getShowFeedback()==1) {
          // only one feedback row is shown at a time
          if (!hasAddedItem) {
            selectedPosition = position;
            insertDuplicateItem(holder, position);
          } else {
            // Inserts the new copy first, then removes the old one with items.remove(Object),
            // which matches by equals, and rebinds.
            removedItem = newItem;
            insertDuplicateItem(holder, position);
            items.remove(removedItem);
            notifyDataSetChanged();
            selectedPosition = position;
          }
          // Scrolls so the inserted copy below the tapped row is visible.
          listener.scheduleList.scrollToPosition(selectedPosition + 1);
        }
      }
    });
    holder.submitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Ratings are truncated to whole stars, e.g. 3.5 gives 3 and 0.5 gives 0, and both must be
        // at least 1 to submit.
        int q1 = (int) holder.instructorRatingBar.getRating();
        int q2 = (int) holder.contentRatingBar.getRating();
        if (q2 > 0 && q1 > 0) {
          listener.submitFeedback(items.get(position).getCourseId(),
            items.get(position).getBatchId(), items.get(position).getClassNo(),
            q1, q2);
        } else {
          Toast.makeText(context, "Please rate first", Toast.LENGTH_SHORT).show();
        }
      }
    });

    holder.dismissButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Removes the row at its bound index and clears the flag, so the next feedback tap inserts
        // without removing anything.
        items.remove(position);
        hasAddedItem = false;
        notifyDataSetChanged();
      }
    });
    boolean showFeedbackButton = items.get(position).getFeeback();
    // Only rows whose feedback flag is set get editable rating bars; others stay display-only, as
    // the holder starts them.
    holder.instructorRatingBar.setIsIndicator(!showFeedbackButton);
    holder.contentRatingBar.setIsIndicator(!showFeedbackButton);

    if (showFeedbackButton) {
      holder.joinButton.setVisibility(View.GONE);
      holder.feedbackLayout.setVisibility(View.VISIBLE);
      holder.timingText.setVisibility(View.GONE);
      holder.bottomLayout.setVisibility(View.VISIBLE);
    } else {
      holder.joinButton.setVisibility(View.VISIBLE);
      holder.feedbackLayout.setVisibility(View.GONE);
      holder.timingText.setVisibility(View.VISIBLE);
      holder.bottomLayout.setVisibility(View.GONE);
    }

    // Runs after the feedback block, so an already rated class always shows its stored scores in
    // the feedback layout, with the join button hidden.
    if (items.get(position).getShowRating() == 1) {
      holder.bottomLayout.setVisibility(View.GONE);
      holder.joinButton.setVisibility(View.GONE);
      holder.feedbackLayout.setVisibility(View.VISIBLE);
      holder.instructorRatingBar.setRating(items.get(position).getQ2());
      holder.contentRatingBar.setRating(items.get(position).getQ1());

    }

    // A row with no button text never shows the join button, whatever was set above.
    if (items.get(position).getTextToShow() == null) {
      holder.joinButton.setVisibility(View.GONE);

    }

    // A cancelled class shows the cancel banner; the check ignores case.
    if (items.get(position).getClassStatus().equalsIgnoreCase("CANCELLED")) {
      holder.cancelLayout.setVisibility(View.VISIBLE);
    } else {
      holder.cancelLayout.setVisibility(View.GONE);
    }

    // MISSED and ATTENDED are matched after trimming and ignoring case; any other status gets the
    // default colour.
    if(items.get(position).getClassStatus().trim().equalsIgnoreCase("MISSED")){
      holder.statusText.setTextColor(context.getResources().getColor(R.color.community_error));
    }
    else if(items.get(position).getClassStatus().trim().equalsIgnoreCase("ATTENDED")){
      holder.statusText.setTextColor(context.getResources().getColor(R.color.attended));
    }else{
      holder.statusText.setTextColor(context.getResources().getColor(R.color.community_fab));
    }

  }

  @Override
  public ScheduleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Cached for bind and the click handlers; the constructor receives no Context.
    context = parent.getContext();
    View view = LayoutInflater.from(context).inflate(R.layout.item_class_schedule_view, parent, false);
    ScheduleViewHolder clf = new ScheduleViewHolder(view);
    return clf;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public class ScheduleViewHolder extends RecyclerView.ViewHolder {

    RatingBar instructorRatingBar;
    RatingBar contentRatingBar;
    TextView submitButton;
    TextView dismissButton;
    LinearLayout cancelLayout;
    LinearLayout feedbackLayout;
    TextView joinButton;
    TextView statusText;
    TextView classNumberText;
    TextView timingText;
    private RelativeLayout bottomLayout;


    public ScheduleViewHolder(View itemView) {
      super(itemView);
      cancelLayout = (LinearLayout) itemView.findViewById(R.id.cancelLayout);
      feedbackLayout = (LinearLayout) itemView.findViewById(R.id.feedBackLayout);
      joinButton = (TextView) itemView.findViewById(R.id.tvButton);
      statusText = (TextView) itemView.findViewById(R.id.tvScheduleStatus);
      classNumberText = (TextView) itemView.findViewById(R.id.tvClassNo);
      timingText = (TextView) itemView.findViewById(R.id.tvTiming);
      submitButton = (TextView) itemView.findViewById(R.id.tvSubmit);
      dismissButton = (TextView) itemView.findViewById(R.id.tvDismiss);
      instructorRatingBar = (RatingBar) itemView.findViewById(R.id.intstructorRating);
      contentRatingBar = (RatingBar) itemView.findViewById(R.id.contentRating);
      bottomLayout = (RelativeLayout) itemView.findViewById(R.id.bottomLayout);
      // Rating bars start read-only; onBindViewHolder makes them editable only for feedback rows.
      instructorRatingBar.setIsIndicator(true);
      contentRatingBar.setIsIndicator(true);
    }
  }


}
