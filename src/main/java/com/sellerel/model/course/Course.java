/*
 * Describes one course, with prices in two currencies, rating, flags and display details, and can
 * be passed between Android components as a Parcelable. Only ten fields cross the parcel: the id,
 * name, self-paced flag, four prices, liked, paid and website URL. Icon, rating, progress, learner
 * count, batch and duration fields therefore come back null or zero after unparceling. Liked and
 * paid are kept as 0 or 1 ints behind boolean accessors, and hashCode and toString both rest on
 * courseId.
 */
package com.sellerel.model.course;

import android.os.Parcel;
import android.os.Parcelable;

public class Course implements Parcelable {

    /**
     * Android uses this to rebuild courses from a parcel and to size arrays of them.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public Course createFromParcel(Parcel source) {
            return new Course(source);
        }

        @Override
        public Course[] newArray(int size) {
            return new Course[size];
        }
    };
    private String courseId;
    private String courseName;
    private String isSelfpaced;
    private String price_inr;
    private String price_usd;
    private String discount_price_inr;
    private String discount_price_usd;
    private String iconUrl;
    private String rating;
    /**
     * Read as true only when exactly 1, so a value such as 2 counts as not liked; setLiked writes
     * only 1 or 0.
     */
    private int liked = 0;
    private int paid = 0;
    private String websiteUrl;
    private int course_progress_strength;
    private String numberOfLearners;
    private String nextBatch;
    private String onlineClassDuration;
    private String projectDuration;
    private String assignmentDuration;
    private String accessTime;
    private String price;

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public int getCourseProgressStrength() {
        return course_progress_strength;
    }

    public String getDiscountPriceInr() {
        return discount_price_inr;
    }

    public String getDiscountPriceUsd() {
        return discount_price_usd;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIsSelfpaced() {
        return isSelfpaced;
    }

    /**
     * Reads fields in the same order writeToParcel writes them; swapping any two reads, or adding
     * a field on one side only, would shift every later value into the wrong field.
     */
    public Course(Parcel in) {
        courseId = in.readString();
        courseName = in.readString();
        isSelfpaced = in.readString();
        price_inr = in.readString();
        price_usd = in.readString();
        discount_price_inr = in.readString();
        discount_price_usd = in.readString();
        liked = in.readInt();
        paid = in.readInt();
        websiteUrl = in.readString();
    }

    public Course() {

    }

    @Override
    public int hashCode() {
        // Throws NullPointerException when courseId is null, for example on a course made by the
        // no-argument constructor with nothing assigned since.
        return courseId.hashCode();
    }

    public String getNextBatch() {
        return nextBatch;
    }

    public String getNumberOfLearners() {
        return numberOfLearners;
    }

    public String getPriceInr() {
        return price_inr;
    }

    public String getPriceUsd() {
        return price_usd;
    }

    public String getRating() {
        return rating;
    }

    public boolean isLiked() {
        return (liked == 1);
    }

    @Override
    public String toString() {
        return courseId;
    }

    public boolean isPaid() {
        return (paid == 1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(courseId);
        dest.writeString(courseName);
        dest.writeString(isSelfpaced);
        dest.writeString(price_inr);
        dest.writeString(price_usd);
        dest.writeString(discount_price_inr);
        dest.writeString(discount_price_usd);
        dest.writeInt(liked);
        dest.writeInt(paid);
        dest.writeString(websiteUrl);
    }

    public void setLiked(boolean liked) {
        if (liked) {
            this.liked = 1;
        } else {
            this.liked = 0;
        }
    }

    public void setRating(String rating) {
        this.rating = rating;
    }
}
