/*
 * Binds a list of reviews into recycler rows that show the reviewer's name, designation, star
 * rating, comment, avatar and a follow link. The comment starts capped at four lines. After
 * layout, a posted check marks the review as long enough for a more/less toggle. That flag and the
 * expanded flag are both kept on the Review objects, so a row rebinds in the same state. Tapping
 * follow opens the reviewer's profile URL in the LinkedIn app or, failing that, in the in-app web
 * view, recording a tracking event that names the course set through setCourseName.
 */
package com.sellerel.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.edureka.app.R;

import com.sellerel.model.review.Review;
import com.sellerel.ui.activities.CourseDetailsActivity;
import com.sellerel.ui.activities.ShowWebViewActivity;
import com.sellerel.utils.AppUtils;
import com.sellerel.utils.CircleTransform;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ReviewViewHolder> {
    private ArrayList<Review> reviews;
    private Context context;
    private String courseName;

    public ReviewAdapter(Context context, ArrayList<Review> reviewList) {
        this.context = context;
        this.reviews = reviewList;
    }

    @Override
    public void onBindViewHolder(final ReviewViewHolder holder, int position) {

        final Review review = reviews.get(holder.getAdapterPosition());
        if (review != null) {
            holder.nameView.setText(review.getReviewername());
            // The text is decoded twice. The first pass turns escaped entities into markup and the
            // second renders it, so "&lt;b&gt;x&lt;/b&gt;" ends up as bold "x".
            holder.degreeView.setText(review.getDesignation() != null ? Html.fromHtml(Html.fromHtml(review.getDesignation()).toString()) : null);
            // An empty rating clears the bar. Any other string
            // must parse as a float, or parseFloat throws NumberFormatException.
            if (!review.getRating().isEmpty()) {
                holder.ratingBar.setRating(Float.parseFloat(review.getRating()));

            } else {
                holder.ratingBar.setRating(0f);
            }
            holder.descView.setText(Html.fromHtml(Html.fromHtml(review.getComment()).toString()));
            // The expanded flag on the review sets the starting state: expanded shows every line
            // with no ellipsis and a less label, otherwise the view shows four lines ending in an
            // ellipsis and a more label.
            if (review.isMaxValue()) {
                holder.descView.setMaxLines(Integer.MAX_VALUE);
                holder.descView.setEllipsize(null);
                holder.moreView.setText(context.getString(R.string.less));
            } else {
                holder.descView.setMaxLines(4);
                holder.descView.setEllipsize(TextUtils.TruncateAt.END);
                holder.moreView.setText(context.getString(R.string.more));
            }

            // Runs after the text view is laid out, when its line count is known. The toggle is
            // offered only when the layout has exactly four lines and the fourth (index 3) is
            // ellipsized. For example, a comment that would wrap to six lines is cut to four,
            // getEllipsisCount(3) is above zero, so the review is marked showMore and the link
            // appears. Shorter comments never set the flag.
            holder.descView.post(new Runnable() {
                @Override
                public void run() {
                    if (holder.descView != null && holder.descView.getLayout() != null && holder.descView.getLayout().getLineCount() == 4)
                        if (holder.descView.getLayout().getEllipsisCount(3) > 0) {
                            reviews.get(holder.getAdapterPosition()).setShowMore(true);
                            holder.moreView.setVisibility(View.VISIBLE);
                        }
                }
            });

            // This check runs before the posted check, so on a first bind the link starts hidden
            // and may appear once layout finishes. On later binds the stored flag shows it at
            // once.
            if (reviews.get(holder.getAdapterPosition()).isShowMore()) {
                holder.moreView.setVisibility(View.VISIBLE);
            } else {
                holder.moreView.setVisibility(View.GONE);
            }

            final TextView descView = holder.descView;
            // Flips the stored expanded flag and the view together. The review is read at click
            // time through the holder's current position, so the state survives scrolling away and
            // back.
            holder.moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (reviews.get(holder.getAdapterPosition()).isMaxValue()) {
                        reviews.get(holder.getAdapterPosition()).setMaxValue(false);
                        descView.setMaxLines(4);
                        descView.setEllipsize(TextUtils.TruncateAt.END);
                        holder.moreView.setText(context.getString(R.string.more));
                    } else {
                        reviews.get(holder.getAdapterPosition()).setMaxValue(true);
                        descView.setMaxLines(Integer.MAX_VALUE);
                        descView.setEllipsize(null);
                        holder.moreView.setText(context.getString(R.string.less));
                    }
                }
            });

            // A missing link, an empty one, or the literal string NULL hides the follow button.
            if (review.getLinkedinUrl() == null || review.getLinkedinUrl().equals("") || review.getLinkedinUrl().equals("NULL"))
                holder.followView.setVisibility(View.GONE);
            else
                holder.followView.setVisibility(View.VISIBLE);

            // The same three cases hide the designation line.
            if (review.getDesignation() == null || review.getDesignation().equals("") || review.getDesignation().equals("NULL"))
                holder.degreeView.setVisibility(View.GONE);
            else
                holder.degreeView.setVisibility(View.VISIBLE);

            holder.followView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The outer handler catches anything thrown by the fallback, including from
                    // casting the context to CourseDetailsActivity, and only prints it.
                    try {
                        if (review != null) {
                            try {
                                // Restricting the intent to the LinkedIn package makes
                                // startActivity throw when that app is not installed, which sends
                                // control to the fallback.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(review.getLinkedinUrl()));
                                intent.setPackage("com.linkedin.android");
                                context.startActivity(intent);
                            } catch (Exception e) {
                                // LinkedIn app not available: fall back to the in-app web view
                                AppUtils.trackEvent((CourseDetailsActivity) context, "Course Details Screen",
                                        "Follow on LinkedIn Clicked",
                                        "Course : " + courseName + ", Reviewer : " + review.getReviewername());

                                Intent intent = new Intent(context, ShowWebViewActivity.class);
                                intent.putExtra("data", review.getLinkedinUrl());
                                intent.putExtra("title", context.getString(R.string.linked_in));
                                context.startActivity(intent);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Circular reviewer image with the same placeholder and error drawable
            RequestCreator imageRequest = Picasso.with(context).load(review.getImage());
            imageRequest.transform(new CircleTransform());
            imageRequest.placeholder(context.getResources().getDrawable(R.drawable.ic_avatar_placeholder));
            imageRequest.error(context.getResources().getDrawable(R.drawable.ic_avatar_placeholder));
            imageRequest.into(holder.imageView);
        }
    }

    @Override
    public ReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_review, parent, false);
        return new ReviewViewHolder(view);
    }

    /**
     * Only replaces the list reference; the caller must notify the adapter for the rows to change.
     */
    public void setReviews(ArrayList<Review> reviews) {
        this.reviews = reviews;
    }

    /**
     * Used only in the tracking label of the follow fallback; if it was never set, the label reads
     * null.
     */
    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return reviews != null ? reviews.size() : 0;
    }

    /**
     * Caches each row's child views, which are looked up once when the row is created.
     */
    static class ReviewViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView degreeView;
        private TextView moreView;
        private TextView descView;
        private ImageView imageView;
        private TextView followView;
        private RatingBar ratingBar;

        public ReviewViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.txtName);
            degreeView = (TextView) view.findViewById(R.id.txtDegn);
            moreView = (TextView) view.findViewById(R.id.txtMore);
            descView = (TextView) view.findViewById(R.id.txtReviewDesc);
            imageView = (ImageView) view.findViewById(R.id.imgReview);
            followView = (TextView) view.findViewById(R.id.txtFollow);
            ratingBar = (RatingBar) view.findViewById(R.id.ratingBarCourseList);
        }
    }
}
