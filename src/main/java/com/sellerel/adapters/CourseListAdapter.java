/*
 * Shows a list of courses. Each row has the title, learner count, a next-batch or self-paced
 * label, a price in rupees or dollars (with the original struck through when discounted), an icon
 * and a rating, plus a heart for the wishlist. A heart tap with a stored session does several
 * things: it flips the course's like flag at once, adjusts the stored wishlist count, broadcasts
 * the change inside the app and sends the change to the server. A failed answer flips the flag
 * back and restores any row that was removed. Without a session, the tap emits a login event
 * tagged according to screenType instead.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.edureka.app.R;

import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.fragments.CourseListFragment;
import com.sellerel.model.Response;
import com.sellerel.model.course.Course;
import com.sellerel.model.preferences.Country;
import com.sellerel.model.registration.Registration;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;
import com.sellerel.utils.SvgLoaderTask;

import app.prefs.EncryptedPrefs;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseListAdapter extends BaseAdapter
{
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Course> courses;

    /**
     * Defaults to true, so prices show in rupees until setRupeePricing(false) is called.
     */
    private boolean rupeePricing = true;
    /**
     * Passed with login events from screen types 1 and 11; altSourceTag is used for type 8.
     */
    private String sourceTag = "";
    private String altSourceTag = "";
    private String rupeeSymbol;
    private String country;
    /**
     * A single span instance shared by every row of every instance of this adapter.
     */
    private final static StrikethroughSpan strikeSpan = new StrikethroughSpan();
    private CourseListFragment wishlistFragment;
    /**
     * Chooses what a heart tap does. Type 9 removes unliked rows and rewrites the wishlist
     * fragment's count. Types 1, 8 and 11 emit a login event when there is no session; any other
     * type does nothing then.
     */
    private int screenType;


    static class CourseViewHolder
    {
        private TextView titleText;
        private TextView originalPriceText;
        private TextView learnerText;
        private TextView priceText;
        private TextView nextBatchText;
        private ImageView courseImage;
        private ImageView favoriteIcon;
        private RatingBar ratingBar;
    }


    public CourseListAdapter(Context context, ArrayList<Course> courses)
    {
        this.context = context;
        this.courses = courses;
        this.inflater = ((Activity) context).getLayoutInflater();
        rupeeSymbol = context.getResources().getString(R.string.Rs);
        // Holds the timezone of the stored country preference, which formats the next-batch date;
        // setCountry replaces it.
        country = new Country(EncryptedPrefs.getString(context, "edureka", "country_preference", "")).getTimezone();
    }




    /**
     * like is sent as the string "1" or "0". A JSONException is only printed, and the object is
     * returned with whatever keys were already put.
     */
    private JSONObject buildLikeJson(String courseId, int like)
    {
        JSONObject json = new JSONObject();
        try
        {
            json.put("courseId", courseId);
            json.put("like", like + "");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return json;
    }



    /**
     * Applies the course's current like flag to the stored count, so it must run after the flag is
     * flipped. For example, a count of 4 with the course just liked becomes 5, and just unliked
     * becomes 3. It also broadcasts the new state.
     */
    private void updateWishlistState(int position)
    {
        int wishlistCount = EncryptedPrefs.getInt2(context, "edureka", "wish_list_count", 0);
        wishlistCount = courses.get(position).isLiked() ? wishlistCount + 1 : wishlistCount - 1;
        EncryptedPrefs.putInt(context, "edureka", "wish_list_count", wishlistCount);
        broadcastCourseChange("event-change-wish-list", courses.get(position).getCourseId(), courses.get(position).isLiked());

        // refresh the list if unliked from wishlist tab
        if (!courses.get(position).isLiked() && screenType == 9)
        {
            // Removing the row shifts every later row up by one, so this position now holds the
            // next course.
            courses.remove(position);
            wishlistFragment.resultCountText.setText(wishlistFragment.getResources().getQuantityString(R.plurals.wishlist_found,
                    courses.size(), courses.size()));
            notifyDataSetChanged();
        }
    }



    private void sendWishlistUpdate(JSONObject json, final int position, final ImageView favoriteView)
    {
        // The course is held here because the wishlist screen removes its row before the answer.
        final Course course = courses.get(position);
        ApiRequestHelper.sendRequest((Activity) context, "https://www.courses.example/api/1.0/search/updateWishList", json, Registration.class, new ResponseCallback()
        {
            @Override
            public void onResponse(Response response)
            {
                Registration result = (Registration) response;

                // A null result, null data, or any status other than 200 counts as a failure.
                if (result == null || result.getData() == null || result.getData().getStatus() != 200)
                {
                    // Reverses the toggle the click handler made after sending the request.
                    if (course.isLiked())
                    {
                        course.setLiked(false);
                    }
                    else
                    {
                        course.setLiked(true);
                    }
                    // A row removed from the wishlist screen comes back where it was.
                    if (!courses.contains(course))
                    {
                        // Math.min keeps the insert index in range if the list shrank in the
                        // meantime. For example, an old position of 5 with 3 rows left inserts at
                        // 3.
                        courses.add(Math.min(position, courses.size()), course);
                        if (screenType == 9)
                        {
                            wishlistFragment.resultCountText.setText(wishlistFragment.getResources().getQuantityString(R.plurals.wishlist_found,
                                    courses.size(), courses.size()));
                        }
                    }
                    // Recounting with the restored flag undoes the earlier count change: an unlike
                    // that took the count from 5 to 4 returns it to 5 and broadcasts the liked
                    // state again. On screen 9 the course is liked again, so it is not removed a
                    // second time.
                    updateWishlistState(courses.indexOf(course));
                }
                else
                {
                    AppUtils.trackEvent((Activity) context, "Course Details Screen", course.getCourseName(), course.isLiked() ? "Add to Wishlist" : "Remove From Wishlist");
                }

                notifyDataSetChanged();
            }
        });
    }






    @Override
    public int getCount()
    {
        if (courses == null)
        {
            return 0;
        }
        return courses.size();
    }


    @Override
    public Object getItem(int position)
    {
        return courses.get(position);
    }


    @Override
    public long getItemId(int position)
    {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        CourseViewHolder holder;
        View view;
        if (convertView == null)
        {
            view = inflater.inflate(R.layout.list_item_course, parent, false);
            holder = new CourseViewHolder();
            holder.titleText = (TextView) view.findViewById(R.id.txtCourseName);
            holder.originalPriceText = (TextView) view.findViewById(R.id.txtPriceOrg);
            holder.learnerText = (TextView) view.findViewById(R.id.txtLearnerCount);
            holder.priceText = (TextView) view.findViewById(R.id.txtPrice);
            holder.nextBatchText = (TextView) view.findViewById(R.id.txtNextBatch);
            holder.courseImage = (ImageView) view.findViewById(R.id.imgCourse);
            holder.favoriteIcon = (ImageView) view.findViewById(R.id.imgFavorite);
            holder.ratingBar = (RatingBar) view.findViewById(R.id.ratingBarCourseList);
            view.setTag(holder);
        }
        else
        {
            view = convertView;
            holder = (CourseViewHolder) view.getTag();
        }

        Course course = courses.get(position);

        if (course != null)
        {
            // Paid courses hide the heart; any other course shows it.
            if (course.isPaid())
            {
                holder.favoriteIcon.setVisibility(View.GONE);
            }
            else
            {
                holder.favoriteIcon.setVisibility(View.VISIBLE);
            }

            String info = course.getCourseName();
            // Escaped and raw sup tags are both removed before parsing, so "Name<sup>TM</sup>"
            // shows as "NameTM" with no superscript.
            info = info.replaceAll("&lt;sup&gt;", "");
            info = info.replaceAll("&lt;/sup&gt;", "");
            info = info.replaceAll("<sup>", "");
            info = info.replaceAll("</sup>", "");
            holder.titleText.setText(Html.fromHtml(info));
            holder.learnerText.setText(course.getNumberOfLearners() + " " + context.getString(R.string.learner));

            if (course.getIsSelfpaced().trim().contentEquals("1"))
            {
                holder.nextBatchText.setText(context.getString(R.string.self_paced));
                holder.nextBatchText.setVisibility(View.VISIBLE);
            }
            else if (course.getNextBatch() != null)
            {
                String nextbatchstring = AppUtils.formatOrdinalDateLocal(course.getNextBatch(), country);
                // When the formatter returns null, the label keeps only its prefix and its
                // visibility is left as it was on this row.
                if (nextbatchstring != null)
                {
                    holder.nextBatchText.setText(context.getString(R.string.next_batch) + " " + nextbatchstring);
                    holder.nextBatchText.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.nextBatchText.setText(context.getString(R.string.next_batch) + " ");
                }

            }
            else
            {
                holder.nextBatchText.setVisibility(View.GONE);
            }

            holder.favoriteIcon.setTag(position);
            if (courses.get(position).isLiked())
            {
                holder.favoriteIcon.setImageResource(R.drawable.heartred);
            }
            else
            {
                holder.favoriteIcon.setImageResource(R.drawable.heartgrey);
            }

            if (rupeePricing)
            {
                // The discount shows only when it is non-null and differs from the list price,
                // ignoring case. For example, a discount of 499 against a price of 799 shows the
                // symbol plus 499, with the symbol plus 799 struck through.
                if (course.getDiscountPriceInr() != null && !course.getDiscountPriceInr().equalsIgnoreCase(course.getPriceInr()))
                {
                    holder.priceText.setText(rupeeSymbol + course.getDiscountPriceInr());

                    String priceStr = rupeeSymbol + course.getPriceInr();
                    // The SPANNABLE buffer type makes getText return a Spannable, so the strike
                    // span can be attached in place.
                    holder.originalPriceText.setText(priceStr, TextView.BufferType.SPANNABLE);
                    Spannable spannableReview = (Spannable) holder.originalPriceText.getText();
                    spannableReview.setSpan(strikeSpan, 0, priceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                else
                {
                    holder.priceText.setText(rupeeSymbol + course.getPriceInr());
                    // Clearing the text stops a recycled row from still showing an earlier
                    // course's struck price.
                    holder.originalPriceText.setText("");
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
                }
                else
                {
                    holder.priceText.setText("$" + course.getPriceUsd());
                    holder.originalPriceText.setText("");
                }
            }

            // Icons not ending in ".svg" go through Picasso. SVG icons are handed to SvgLoaderTask
            // after cancelling any Picasso load on the view, so a stale bitmap cannot land on the
            // recycled view.
            if (!course.getIconUrl().endsWith(".svg"))
            {
                // load the bitmap icon with default image as placeholder and on error
                RequestCreator request = Picasso.with(context).load(course.getIconUrl());
                request.placeholder(R.drawable.ic_default_course);
                request.error(R.drawable.ic_default_course);
                request.into(holder.courseImage);
            }
            else
            {
                Picasso.with(context).cancelRequest(holder.courseImage);
                SvgLoaderTask svgLoader = new SvgLoaderTask(holder.courseImage, R.drawable.ic_default_course, context);
                svgLoader.execute(course.getIconUrl());
            }

            // A missing rating is stored as "0" in the model itself before parsing; any
            // non-numeric string would make parseFloat throw.
            if (course.getRating() == null)
            {
                course.setRating("0");
            }
            holder.ratingBar.setRating(Float.parseFloat(course.getRating()));
        }

        final ImageView favoriteIcon = holder.favoriteIcon;
        // The session id is read once per bind, so a login after binding is seen only once the row
        // is bound again.
        final String sid = EncryptedPrefs.getString(context, "edureka", "sid", null);
        // Each bind replaces the listener, so a tap uses the position of the latest bind.
        holder.favoriteIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String courseId = courses.get(position).getCourseId();
                if (sid == null)
                {
                    if (screenType == 1)
                    {
                        AppUtils.emitLoginEvent(context.getApplicationContext(), screenType, courseId, -1, position, sourceTag);
                    }
                    else if (screenType == 8)
                    {
                        AppUtils.emitLoginEvent(context.getApplicationContext(), screenType, courseId, -1, position, altSourceTag);
                    }
                    else if (screenType == 11)
                    {
                        AppUtils.emitLoginEvent(context.getApplicationContext(), screenType, courseId, -1, position,sourceTag);
                    }

                }
                else
                {
                    Course course = courses.get(position);
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("Course title", course.getCourseName());
                    map.put("Course id", course.getCourseId());
                    // The analytics map carries the list price and discount in whichever currency
                    // the list currently shows.
                    String price = rupeePricing ? course.getPriceInr() : course.getPriceUsd();
                    map.put("Course Price", price);
                    String disc = rupeePricing ? course.getDiscountPriceInr() : course.getDiscountPriceUsd();
                    map.put("Discount", disc);

                    String customerId = EncryptedPrefs.getString(context, "edureka", "userId", null);
                    String country = EncryptedPrefs.getString(context, "edureka", "country_preference", null);
                    map.put("country", country);
                    map.put("customer id", customerId);

                    if (courses.get(position).isLiked()) // schedule delete
                    {
                        AppUtils.pushEvent(context, "Remove From Wishlist", map);
                        JSONObject json = buildLikeJson(courses.get(position).getCourseId(), 0);
                        // The request is sent before the flag flips, so by the time its answer
                        // arrives the flag holds the toggled value that the failure path reverses.
                        sendWishlistUpdate(json, position, favoriteIcon);

                        courses.get(position).setLiked(false);
                        updateWishlistState(position);
                    }
                    else
                    {
                        AppUtils.pushEvent(context, "Add To Wishlist", map);
                        JSONObject json = buildLikeJson(courses.get(position).getCourseId(), 1);
                        sendWishlistUpdate(json, position, favoriteIcon);

                        courses.get(position).setLiked(true);
                        updateWishlistState(position);
                    }
                }
            }
        });
        return view;
    }


    /**
     * Sends an app-local broadcast whose action is key, carrying the course id and liked state;
     * the "data" extra is always true.
     */
    public void broadcastCourseChange(String key, String courseId, boolean status)
    {
        Intent intent = new Intent(key);
        intent.putExtra("data", true);
        intent.putExtra("course_id", courseId);
        intent.putExtra("liked", status);
        // notify other screens of the change inside the app
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }


    /**
     * Unlike CommentAdapter.setComments, this does not call notifyDataSetChanged.
     */
    public void setCourses(ArrayList<Course> courses)
    {
        this.courses = courses;
    }


    public void setSourceTag(String sourceTag)
    {
        this.sourceTag = sourceTag;
    }


    /**
     * Needed on screen type 9, where removals and failed removals write the fragment's
     * resultCountText.
     */
    public void setWishlistFragment(CourseListFragment fragment)
    {
        this.wishlistFragment = fragment;
    }


    public void setScreenType(int screenType)
    {
        this.screenType = screenType;
    }


    public void setRupeePricing(boolean rupeePricing)
    {
        this.rupeePricing = rupeePricing;
    }


    public void setAltSourceTag(String altSourceTag)
    {
        this.altSourceTag = altSourceTag;
    }


    public void setCountry(String country)
    {
        this.country = country;
    }


}
