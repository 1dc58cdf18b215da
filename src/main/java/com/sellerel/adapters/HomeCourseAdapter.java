/*
 * RecyclerView adapter for home-screen course cards. Each card shows the title, learner count,
 * rating, icon and price, plus a heart for free courses. Tapping a card opens
 * CourseDetailsActivity with a shared-element transition on the icon. Heart taps are not handled
 * here: each view holder forwards them, with the current adapter position, to the listener given
 * through setFavoriteListener. A highlighted course id and liked state given at construction are
 * written into the matching course's model on every bind, so a like made elsewhere shows in this
 * list.
 */
package com.sellerel.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spannable;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import co.edureka.app.R;

import com.sellerel.model.course.Course;
import com.sellerel.ui.activities.CourseDetailsActivity;
import com.sellerel.utils.SvgLoaderTask;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class HomeCourseAdapter extends RecyclerView.Adapter<HomeCourseAdapter.HomeCourseViewHolder>
{
    private Context context;
    private ArrayList<Course> courses;
    private boolean rupeePricing;
    /**
     * A single span instance shared by every card.
     */
    private final static StrikethroughSpan strikeSpan = new StrikethroughSpan();

    /**
     * On each bind, the course with this id has likedState written into its model, overriding its
     * own like flag.
     */
    private String highlightedCourseId;
    private boolean likedState;

    private String pendingTag;

    public class HomeCourseViewHolder extends RecyclerView.ViewHolder
    {
        public TextView titleText;
        public TextView learnerText;
        public TextView priceText;
        public TextView originalPriceText;
        public ImageView courseImage;
        public RatingBar ratingBar;
        public ImageView favoriteIcon;
        public CardView cardLayout;

        public HomeCourseViewHolder(View view)
        {
            super(view);
            titleText = (TextView) view.findViewById(R.id.txtTitle);
            learnerText = (TextView) view.findViewById(R.id.txtLearner);
            priceText = (TextView) view.findViewById(R.id.txtPrice);
            originalPriceText = (TextView) view.findViewById(R.id.txtPriceOrg);
            courseImage = (ImageView) view.findViewById(R.id.img);
            ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
            favoriteIcon = (ImageView) view.findViewById(R.id.imgFavorite);
            cardLayout = (CardView) view.findViewById(R.id.layout);
            // The listener is attached once per holder rather than per bind. getAdapterPosition is
            // read at tap time, so it reflects the card's current position; it returns NO_POSITION
            // (-1) while the item is pending removal.
            favoriteIcon.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // With no listener set, heart taps are ignored.
                    if (favoriteListener != null)
                    {
                        favoriteListener.onFavoriteClick((ImageView) v, getAdapterPosition());
                    }
                }
            });
        }
    }




    public HomeCourseAdapter(Context context, ArrayList<Course> courses, boolean rupeePricing, String highlightedCourseId,
            boolean likedState)
    {
        this.courses = courses;
        this.context = context;
        this.rupeePricing = rupeePricing;
        this.highlightedCourseId = highlightedCourseId;
        this.likedState = likedState;
    }



    @Override
    public HomeCourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflating with the parent and false applies the parent's layout params without attaching
        // the view, which RecyclerView does itself.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_home, parent, false);
        HomeCourseViewHolder viewHolder = new HomeCourseViewHolder(view);
        return viewHolder;
    }

    private String screenTag;

    public void setScreenTag(String screenTag)
    {
        this.screenTag = screenTag;
    }


    @Override
    public void onBindViewHolder(final HomeCourseViewHolder holder, final int position)
    {
        Course course = courses.get(position);
        String rupeeSymbol = context.getResources().getString(R.string.Rs);

        if (course != null)
        {
            // The override is stored in the course model, so it stays after the card scrolls away
            // and is rebound.
            if (highlightedCourseId != null)
            {
                if (course.getCourseId().equals(highlightedCourseId))
                {
                    course.setLiked(likedState);
                }
            }
            if (course.isPaid())
            {
                holder.favoriteIcon.setVisibility(View.GONE);
            }
            else
            {
                holder.favoriteIcon.setVisibility(View.VISIBLE);
            }

            if (course.isLiked())
            {
                holder.favoriteIcon.setImageResource(R.drawable.heartred);
            }
            else
            {
                holder.favoriteIcon.setImageResource(R.drawable.heartgrey);
            }

            // The tag holds the Course object itself, whereas CourseListAdapter stores the row
            // position.
            holder.favoriteIcon.setTag(course);
            holder.titleText.setText(Html.fromHtml(course.getCourseName()));
            holder.learnerText.setText(course.getNumberOfLearners() + " " + context.getString(R.string.learner));

            if (course.getRating() == null)
            {
                course.setRating("0");
            }
            holder.ratingBar.setRating(Float.parseFloat(course.getRating()));


            if (!course.getIconUrl().endsWith(".svg"))
            {
                holder.courseImage.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                // load the bitmap icon with default image as placeholder and on error
                RequestCreator request = Picasso.with(context).load(course.getIconUrl());
                request.placeholder(R.drawable.ic_default_course);
                request.error(R.drawable.ic_default_course);
                request.into(holder.courseImage);
            }
            else
            {
                // Cancelling any Picasso load first keeps a stale bitmap request from landing on
                // the recycled view once the SVG loader starts.
                Picasso.with(context).cancelRequest(holder.courseImage);
                SvgLoaderTask svgLoader = new SvgLoaderTask(holder.courseImage, R.drawable.ic_default_course, context);
                svgLoader.execute(course.getIconUrl());
            }


            if (rupeePricing)
            {
                // Same rule as the course list: the discount shows only when it is non-null and
                // differs from the list price, ignoring case.
                if (course.getDiscountPriceInr() != null && !course.getDiscountPriceInr().equalsIgnoreCase(course.getPriceInr()))
                {
                    holder.priceText.setText(rupeeSymbol + course.getDiscountPriceInr());

                    String priceStr = rupeeSymbol + course.getPriceInr();
                    holder.originalPriceText.setText(priceStr, TextView.BufferType.SPANNABLE);
                    Spannable spannableReview = (Spannable) holder.originalPriceText.getText();
                    spannableReview.setSpan(strikeSpan, 0, priceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Visibility is switched here as well as the text, so a card without a
                    // discount takes no space for the original price.
                    holder.originalPriceText.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.priceText.setText(rupeeSymbol + course.getPriceInr());
                    holder.originalPriceText.setText("");
                    holder.originalPriceText.setVisibility(View.GONE);
                }
            }
            else
            {
                if (course.getDiscountPriceUsd() != null && !course.getDiscountPriceUsd().equalsIgnoreCase(course.getPriceUsd()))
                {
                    holder.priceText.setText("$" + course.getDiscountPriceUsd());

                    String priceStr = "$" + course.getPriceUsd();
                    holder.originalPriceText.setText(priceStr, TextView.BufferType.SPANNABLE);
                    Spannable spannableReview = (Spannable) holder.originalPriceText.getText();
                    spannableReview.setSpan(strikeSpan, 0, priceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.originalPriceText.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.priceText.setText("$" + course.getPriceUsd());
                    holder.originalPriceText.setText("");
                    holder.originalPriceText.setVisibility(View.GONE);
                }
            }


            // The listener is replaced on each bind and reads courses at the position captured at
            // bind time.
            holder.cardLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (screenTag != null)
                    {
                        String currentTag = pendingTag;
                    }


                    Course course = courses.get(position);
                    Intent intent = new Intent(context, CourseDetailsActivity.class);
                    intent.putExtra("course_id", course.getCourseId());
                    intent.putExtra("url", course.getIconUrl());
                    String transitionName = context.getString(R.string.transition_course_details);
                    // Making the scene transition requires context to be an Activity. The course
                    // icon is the shared element, matched by the transition name string, which the
                    // details screen must use as well.
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context,
                            holder.courseImage, transitionName);
                    ContextCompat.startActivity((Activity) context, intent, options.toBundle());


                }
            });
        }
    }




    @Override
    public int getItemCount()
    {
        // Unlike CourseListAdapter.getCount, this has no null check, so courses must be non-null.
        return courses.size();
    }


    /**
     * This does not call notifyDataSetChanged; cards already bound keep their old currency until
     * they are rebound.
     */
    public void setRupeePricing(boolean rupeePricing)
    {
        this.rupeePricing = rupeePricing;
    }

    /**
     * Implemented by the screen hosting the list. It receives the tapped heart view and the card's
     * current adapter position.
     */
    public interface OnFavoriteClickListener
    {
        void onFavoriteClick(ImageView v, int position);
    }

    private OnFavoriteClickListener favoriteListener;

    public void setFavoriteListener(OnFavoriteClickListener favoriteListener)
    {
        this.favoriteListener = favoriteListener;
    }


    public void setPendingTag(String pendingTag)
    {
        this.pendingTag = pendingTag;
    }


}
