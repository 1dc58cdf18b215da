/*
 * Renders courses as a vertical timeline where each row shows a status icon, the title, and either
 * a progress bar or a text message. Connector lines are hidden above the first row and below the
 * last, and the last row trades its status and progress for a certificate link when
 * showCertificate is true. Tapping that link opens ShowWebViewActivity on a URL formed from a
 * fixed base plus certificatePath. All binding runs inside one try block, so an exception is
 * logged and leaves the row partly bound.
 */
package com.sellerel.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.edureka.app.R;

import com.sellerel.model.postByModel.fullCirriculumModel.ChildUserCourseData;
import com.sellerel.ui.activities.ShowWebViewActivity;

import java.util.List;

public class CourseProgressAdapter extends RecyclerView.Adapter<CourseProgressAdapter.CourseProgressHolder> {

    private Context context;
    private List<ChildUserCourseData> courses;
    /**
     * Scratch value reused across binds; every bind assigns it before applying it, so no row
     * inherits another row's icon.
     */
    private int iconResId;
    private boolean showCertificate;
    private String selectedId, certificatePath;

    public CourseProgressAdapter(Context context, List<ChildUserCourseData> courses, boolean showCertificate, String selectedId, String certificatePath) {
        this.context = context;
        this.courses = courses;
        this.showCertificate = showCertificate;
        this.selectedId = selectedId;
        this.certificatePath = certificatePath;
    }


    @Override
    public CourseProgressHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_master_layout, parent, false);
        return new CourseProgressHolder(v);
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    @Override
    public void onBindViewHolder(final CourseProgressHolder holder, final int position) {
        try {
            if (position == 0) {
                holder.topLine.setVisibility(View.GONE);
            } else {
                holder.topLine.setVisibility(View.VISIBLE);
            }
            String status = courses.get(position).getBatchStatus();
            holder.statusText.setText(status);

            // The icon comes from the batch status, ignoring case: Completed gets the completed
            // icon, Ongoing or selfpaced the started icon, any other text the not-started icon,
            // and a null status the master icon.
            if (status != null) {
                if (status.equalsIgnoreCase("Completed")) {
                    iconResId = R.drawable.completed_icon_b;
                } else if (status.equalsIgnoreCase("Ongoing") || status.equalsIgnoreCase("selfpaced")) {
                    iconResId = R.drawable.started_icon_b;
                } else {
                    iconResId = R.drawable.not_started_icon_b;
                }
            } else {
                iconResId=R.drawable.ic_master;
            }

            // A row whose display title equals selectedId, ignoring case, gets the blue icon
            // whatever its status, so even a Completed row with that title shows icon_blue_b.
            if (courses.get(position).getDisplayTitle() != null && courses.get(position).getDisplayTitle().equalsIgnoreCase(selectedId)) {
                iconResId = R.drawable.icon_blue_b;
            }

            holder.iconView.setImageResource(iconResId);

            if ((courses.get(position).getDisplayTitle() != null)) {
                holder.courseName.setText(courses.get(position).getDisplayTitle());
            }
            // Only a flag of exactly 1 shows the bar; a percentage of 40 sets the bar to 40 and
            // the label to 40%. Otherwise the progress block is made INVISIBLE, keeping its space,
            // and the message text is shown instead.
            if (courses.get(position).getShowProgressBar() == 1) {
                holder.progressLayout.setVisibility(View.VISIBLE);
                holder.messageText.setVisibility(View.GONE);
                holder.progressBar.setProgress(courses.get(position).getPercentage());
                holder.progressText.setText(courses.get(position).getPercentage() + "%");
            } else {
                holder.progressLayout.setVisibility(View.INVISIBLE);
                holder.messageText.setVisibility(View.VISIBLE);
                holder.messageText.setText(courses.get(position).getTextToShow());
            }

            // On the last row the progress block is hidden even when the flag asked for it, and
            // with a one-item list both connector lines are gone.
            if (position == courses.size() - 1) {
                holder.bottomLine.setVisibility(View.GONE);
                holder.progressLayout.setVisibility(View.INVISIBLE);
                holder.statusText.setVisibility(View.GONE);
                // This VISIBLE is overridden just below by the showCertificate choice.
                holder.certificateView.setVisibility(View.VISIBLE);
                if (showCertificate) {
                    holder.certificateView.setVisibility(View.VISIBLE);
                }else {
                    holder.certificateView.setVisibility(View.GONE);
                }
            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
                holder.statusText.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the certificate slot's space on rows before the
                // last.
                holder.certificateView.setVisibility(View.INVISIBLE);
            }
            // The listener is attached on every row, but it can only be reached where
            // certificateView is visible, which is the last row with showCertificate set.
            holder.certificateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ShowWebViewActivity.class);
                    intent.putExtra("data", "https://www.learning-portal.example/" + certificatePath);
                    intent.putExtra("title", "Certificate");
                    context.startActivity(intent);
                }
            });
        } catch (Exception e) {
            Log.e("error: ", e.getMessage());
        }
    }

    public class CourseProgressHolder extends RecyclerView.ViewHolder {
        private TextView courseName, progressText, statusText, messageText;
        private View topLine, bottomLine;
        private ProgressBar progressBar;
        private LinearLayout progressLayout;
        private TextView certificateView;
        private ImageView iconView;

        public CourseProgressHolder(View v) {
            super(v);
            this.topLine = v.findViewById(R.id.topLine);
            this.bottomLine = v.findViewById(R.id.bottomLine);
            this.courseName = (TextView) v.findViewById(R.id.tvCourseName);
            this.progressText = (TextView) v.findViewById(R.id.tvPbValue);
            this.statusText = (TextView) v.findViewById(R.id.tvCourseStatus);
            this.progressLayout = (LinearLayout) v.findViewById(R.id.progressValueLayout);
            this.progressBar = (ProgressBar) v.findViewById(R.id.pbValue);
            this.messageText = (TextView) v.findViewById(R.id.tvTextToShow);
            this.iconView = (ImageView) v.findViewById(R.id.imgTitle);
            this.certificateView = (TextView) v.findViewById(R.id.tvCertificate);
            RelativeLayout progressLayout = (RelativeLayout) v.findViewById(R.id.mainLayout);
        }
    }
}
