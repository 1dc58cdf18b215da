/*
 * One subsection of course details, a title and a content string, made Parcelable so it can be
 * passed between Android components.
 */
package com.sellerel.model.coursedetails;

import android.os.Parcel;
import android.os.Parcelable;

public class CourseDetailsTabData implements Parcelable {

    public static final Creator CREATOR = new Creator() {
        @Override
        public CourseDetailsTabData createFromParcel(Parcel source) {
            return new CourseDetailsTabData(source);
        }

        @Override
        public CourseDetailsTabData[] newArray(int size) {
            return new CourseDetailsTabData[size];
        }
    };
    private String subsection_title;
    private String subsection_content;

    public String getSubsectionContent() {
        return subsection_content;
    }

    public String getSubsectionTitle() {
        return subsection_title;
    }

    /**
     * Reads title then content, matching the write order in writeToParcel; reversing either side
     * would swap the two values. This is the only constructor, so instances come from a parcel.
     */
    public CourseDetailsTabData(Parcel in) {
        subsection_title = in.readString();
        subsection_content = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(subsection_title);
        dest.writeString(subsection_content);
    }
}
