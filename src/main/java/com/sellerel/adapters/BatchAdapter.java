/*
 * Fills each list_item_batch row from one BatchDetails and reuses inflated rows through a holder
 * stored as the view's tag. The pricing mode and time zone are read from encrypted preferences
 * once, in the constructor, so a change to either shows only in a newly made adapter. Each getView
 * call sets every field of the row, because a recycled row still holds the previous batch's
 * values.
 */
package com.sellerel.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.edureka.app.R;

import com.sellerel.model.coursedetails.BatchDetails;
import com.sellerel.model.preferences.Country;
import com.sellerel.utils.AppUtils;

import app.prefs.EncryptedPrefs;

import java.util.ArrayList;

/**
 * Upcoming batches of a course on its details page: start date (in the time zone of the stored
 * country), duration and class days, price in the stored currency with the discounted price when
 * there is one, and the batch message (e.g. sold out). The course and session values are kept for
 * the rows' owner.
 */
public class BatchAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<BatchDetails> batches;
    private String courseId;
    private int isCustomer;
    private String courseName;
    private String sid;
    private boolean rupeePricing;
    private String timezone;

    public BatchAdapter(Activity activity, ArrayList<BatchDetails> batches, String courseId, int isCustomer,
                        String courseName, String sid) {
        this.activity = activity;
        this.batches = batches;
        this.courseId = courseId;
        this.isCustomer = isCustomer;
        this.courseName = courseName;
        this.sid = sid;
        // The currency flag defaults to true, so with no stored value the INR prices and the
        // R.string.Rs symbol are shown.
        rupeePricing = EncryptedPrefs.getBoolean2(activity, "edureka", "curr", true);
        // The stored country string is handed to Country, and its time zone is used later to
        // format start dates; with nothing stored, an empty string is passed.
        timezone = new Country(EncryptedPrefs.getString(activity, "edureka", "country_preference", "")).getTimezone();
    }

    @Override
    public int getCount() {
        return batches == null ? 0 : batches.size();
    }

    @Override
    public Object getItem(int position) {
        return batches.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BatchViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_batch, parent, false);
            holder = new BatchViewHolder();
            holder.dateText = (TextView) convertView.findViewById(R.id.txtBatchDate);
            holder.durationText = (TextView) convertView.findViewById(R.id.txtBatchDuration);
            holder.priceText = (TextView) convertView.findViewById(R.id.txtBatchPrice);
            holder.messageText = (TextView) convertView.findViewById(R.id.txtBatchMsg);
            convertView.setTag(holder);
        } else {
            holder = (BatchViewHolder) convertView.getTag();
        }

        BatchDetails batch = batches.get(position);
        // AppUtils turns the start date into an ordinal date in the stored country's time zone.
        holder.dateText.setText(AppUtils.formatOrdinalDateLocal(batch.getStartDate(), timezone));
        // A comma joins the duration and the class days only when both are present: "6 weeks" and
        // "Sat, Sun" give "6 weeks, Sat, Sun". A null duration with class days gives just the
        // days.
        String duration = batch.getDuration() == null ? "" : batch.getDuration();
        if (batch.getClassDaysDiff() != null && !batch.getClassDaysDiff().isEmpty()) {
            duration += (duration.isEmpty() ? "" : ", ") + batch.getClassDaysDiff();
        }
        holder.durationText.setText(duration);

        String price = rupeePricing ? batch.getPriceInr() : batch.getPriceUsd();
        String discount = rupeePricing ? batch.getPriceDiscountInr() : batch.getPriceDiscountUsd();
        String symbol = rupeePricing ? activity.getString(R.string.Rs) : "$";
        // A non-empty discount replaces the full price. In USD mode, a price of 100 with a
        // discount of 80 shows "$80"; the full price shows only when there is no discount.
        holder.priceText.setText(symbol + (discount != null && !discount.isEmpty() ? discount : price));

        if (batch.getMsg() != null && !batch.getMsg().isEmpty()) {
            holder.messageText.setText(batch.getMsg());
            holder.messageText.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE removes the message's space from the row. It is also set
            // on this branch because a recycled row may still show an earlier batch's message.
            holder.messageText.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class BatchViewHolder {
        private TextView dateText;
        private TextView durationText;
        private TextView priceText;
        private TextView messageText;
    }
}
