/*
 * Describes one batch of a course: start and end dates, duration, day gap between classes, prices
 * with and without discount in two currencies, a sold-out flag, an id and a message, all as
 * strings. It is Parcelable, and all eleven fields cross the parcel, so a batch rebuilt by CREATOR
 * matches the one written.
 */
package com.sellerel.model.coursedetails;

import android.os.Parcel;
import android.os.Parcelable;

public class BatchDetails implements Parcelable {

    /**
     * Used by Android to rebuild batches from a parcel and to size arrays of them.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public BatchDetails createFromParcel(Parcel source) {
            return new BatchDetails(source);
        }

        @Override
        public BatchDetails[] newArray(int size) {
            return new BatchDetails[size];
        }
    };
    private String class_days_diff;
    private String price_usd;
    private String start_date;
    private String price_discount_inr;
    private String price_discount_usd;
    private String duration;
    /**
     * Has no getter, yet it is written to and read from the parcel, so its value is kept across
     * components.
     */
    private String sold_out;
    private String batch_id;
    private String end_date;
    private String price_inr;
    private String msg;

    public String getBatchId() {
        return batch_id;
    }

    public String getClassDaysDiff() {
        return class_days_diff;
    }

    public String getDuration() {
        return duration;
    }

    public String getEndDate() {
        return end_date;
    }

    public String getMsg() {
        return msg;
    }

    public String getPriceDiscountInr() {
        return price_discount_inr;
    }

    public String getPriceDiscountUsd() {
        return price_discount_usd;
    }

    public String getPriceInr() {
        return price_inr;
    }

    public String getPriceUsd() {
        return price_usd;
    }

    public String getStartDate() {
        return start_date;
    }

    /**
     * Reads the eleven strings in the order writeToParcel writes them; a new field must go at the
     * same position in both methods, or every later value shifts into the wrong field.
     */
    public BatchDetails(Parcel in) {
        class_days_diff = in.readString();
        price_usd = in.readString();
        start_date = in.readString();
        price_discount_inr = in.readString();
        price_discount_usd = in.readString();
        duration = in.readString();
        sold_out = in.readString();
        batch_id = in.readString();
        end_date = in.readString();
        price_inr = in.readString();
        msg = in.readString();
    }

    public BatchDetails() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(class_days_diff);
        dest.writeString(price_usd);
        dest.writeString(start_date);
        dest.writeString(price_discount_inr);
        dest.writeString(price_discount_usd);
        dest.writeString(duration);
        dest.writeString(sold_out);
        dest.writeString(batch_id);
        dest.writeString(end_date);
        dest.writeString(price_inr);
        dest.writeString(msg);
    }
}
