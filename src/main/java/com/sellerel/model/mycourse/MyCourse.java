/*
 * Describes one course so it can move between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel handle the eight string fields in one fixed order, and CREATOR is
 * what Parcel and readParcelable use to recreate instances. Six of the fields have getters.
 */
package com.sellerel.model.mycourse;

import android.os.Parcel;
import android.os.Parcelable;

public class MyCourse implements Parcelable {

    private String id;
    private String display_title;
    private String description;
    private String rating;
    private String learners_count;
    private String is_selfpaced;
    private String image_path;
    private String websiteUrl;



    /**
     * The read order must match writeToParcel field for field. A new field needs the same position
     * in both methods, or every later value lands in the wrong field, for example rating ending up
     * in description.
     */
    public MyCourse(Parcel in) {
        id = in.readString();
        display_title = in.readString();
        description = in.readString();
        rating = in.readString();
        learners_count = in.readString();
        is_selfpaced = in.readString();
        image_path = in.readString();
        websiteUrl = in.readString();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(display_title);
        dest.writeString(description);
        dest.writeString(rating);
        dest.writeString(learners_count);
        dest.writeString(is_selfpaced);
        dest.writeString(image_path);
        dest.writeString(websiteUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    /**
     * rating and learners_count are strings, so callers parse them before comparing or summing.
     */
    public String getRating() {
        return rating;
    }

    public String getImagePath() {
        return image_path;
    }

    public String getLearnersCount() {
        return learners_count;
    }

    public String getIsSelfpaced() {
        return is_selfpaced;
    }

    public String getDisplayTitle() {
        return display_title;
    }


    /**
     * Parcel looks up this static field by the exact name CREATOR. It calls createFromParcel when
     * MyCourseDetails reads a Course with readParcelable, and newArray when a typed array is
     * needed.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public MyCourse createFromParcel(Parcel really) {
            return new MyCourse(really);
        }

        @Override
        public MyCourse[] newArray(int size) {
            return new MyCourse[size];
        }
    };
}
