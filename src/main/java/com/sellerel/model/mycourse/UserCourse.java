/*
 * Holds a user's record for one course, with user and batch ids, the batch, two link strings and
 * an integer progress value, moved through an Android Parcel. The Parcel constructor and
 * writeToParcel follow one shared order.
 */
package com.sellerel.model.mycourse;

import android.os.Parcel;
import android.os.Parcelable;

public class UserCourse implements Parcelable {

    private String user_id;
    private String batch_id;
    private String batch;
    private String certificate_url;
    private String linkedin_url;
    private int course_progress_strength;

    /**
     * Five strings are read first, then one int. Moving readInt earlier would make it consume
     * string data and shift every later field.
     */
    public UserCourse(Parcel in) {
        user_id = in.readString();
        batch_id = in.readString();
        batch = in.readString();
        certificate_url = in.readString();
        linkedin_url = in.readString();
        course_progress_strength = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user_id);
        dest.writeString(batch_id);
        dest.writeString(batch);
        dest.writeString(certificate_url);
        dest.writeString(linkedin_url);
        dest.writeInt(course_progress_strength);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * MyCourseDetails reaches this through readParcelable, which looks up the static CREATOR of
     * the class named in the Parcel.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public UserCourse createFromParcel(Parcel in) {
            return new UserCourse(in);
        }

        @Override
        public UserCourse[] newArray(int size) {
            return new UserCourse[size];
        }
    };

}
