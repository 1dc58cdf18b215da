/*
 * Binds the user's courses in a list where a radio button marks one selected row. getView recycles
 * rows through CourseViewHolder and fills the name, learner count, schedule line and rating, then
 * loads the image with Picasso. selectedPosition decides which radio is checked, and
 * setSelectedPosition only changes the field, so the caller must redraw the list. The context must
 * be an Activity for the inflater cast.
 */
package com.sellerel.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import co.edureka.app.R;

import com.sellerel.model.mycourse.MyCourseBatch;
import com.sellerel.model.mycourse.MyCourseDetails;
import com.sellerel.utils.AppUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class MyCourseAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<MyCourseDetails> courses;
    /**
     * -1 means no row is selected, since no position equals it.
     */
    private int selectedPosition = -1;

    private LayoutInflater inflater;


    public MyCourseAdapter(Context context, ArrayList<MyCourseDetails> courses) {

        this.context = context;
        this.courses = courses;
        inflater = ((Activity) context).getLayoutInflater();
    }


    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return courses.size();
    }

    @Override
    public Object getItem(int i) {
        return courses.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as its id.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final CourseViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_free_course, viewGroup, false);
            holder = new CourseViewHolder();
            holder.courseName = (TextView) view.findViewById(R.id.txtCourseName);
            holder.nextBatch = (TextView) view.findViewById(R.id.txtNextBatch);
            holder.learnerCount = (TextView) view.findViewById(R.id.txtLearnerCount);
            holder.ratingBar = (RatingBar) view.findViewById(R.id.ratingBarCourseList);
            holder.radioButton = (RadioButton) view.findViewById(R.id.radioBtn);
            holder.courseImage = (ImageView) view.findViewById(R.id.imgCourse);
            view.setTag(holder);
        } else {
            holder = (CourseViewHolder) view.getTag();
        }

        // Set on every bind, because a recycled row keeps the radio state of the course it showed
        // before.
        if (selectedPosition == i) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }

        MyCourseDetails course = courses.get(i);
        if (course != null) {

            // Removes the sup tags but keeps their text before HTML parsing: "Course<sup>TM</sup>"
            // becomes "CourseTM".
            String title = (course.getCourse().getDisplayTitle().replaceAll("<sup>", "")).replaceAll("</sup>", "");
            holder.courseName.setText(Html.fromHtml(title));
            holder.learnerCount.setText(course.getCourse().getLearnersCount()+" "+context.getString(R.string.learner));
            // The flag is trimmed first, so " 1 " also counts as self-paced.
            if (course.getCourse().getIsSelfpaced().trim().contentEquals("1")) {
                // self paced
                holder.nextBatch.setText(context.getString(R.string.self_paced));
            }else {
                String batchDate = null;
                if (course.getBatch() != null && !course.getBatch().isEmpty()) {
                    // Only the first batch is read. When isDateBefore reports false the start
                    // date is shown, otherwise the next class date.
                    Boolean isBefore = AppUtils.isDateBefore("yyyy-MM-dd HH:mm:ss", ((MyCourseBatch) course.getBatch().get(0)).getStartsOn());
                    if (!isBefore) {
                        // The result reads as day, comma, abbreviated month and two-digit year.
                        batchDate = AppUtils.reformatDate("yyyy-MM-dd hh:mm:ss", "dd, MMM yy", ((MyCourseBatch) course.getBatch().get(0)).getStartsOn());
                    } else {
                        batchDate = AppUtils.reformatDate("yyyy-MM-dd hh:mm:ss", "dd, MMM yy", ((MyCourseBatch) course.getBatch().get(0)).getNextClass());
                    }
                }

                // Without a batch, or if reformatting yields null, the label is shown with a
                // trailing space and no date.
                if(batchDate !=null){

                    holder.nextBatch.setText(context.getString(R.string.next_batch)+" "+batchDate);
                }else{
                    holder.nextBatch.setText(context.getString(R.string.next_batch)+" ");
                }
            }
            // The rating text must parse as a float, or NumberFormatException ends this bind.
            holder.ratingBar.setRating(Float.parseFloat(course.getCourse().getRating()));

            // The placeholder shows while loading and on failure. Picasso ties the request to the
            // ImageView, so a recycled row's earlier load is replaced by this one.
            RequestCreator request = Picasso.with(context)
                    .load(course.getCourse().getImagePath());
            request.placeholder(R.drawable.placeholder_image);
            request.error(R.drawable.placeholder_image);

            request.into(holder.courseImage);


        }

        return view;
    }

    static class CourseViewHolder {
        private TextView courseName;
        private TextView nextBatch;
        private TextView learnerCount;
        private ImageView courseImage;
        private RatingBar ratingBar;
        private RadioButton radioButton;
    }
}
