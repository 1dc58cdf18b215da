/*
 * One course batch, with its id, start and end, diff, next class and an optional ClassStatus, sent
 * through an Android Parcel. The five strings travel first in a fixed order, followed by
 * classStatus as a tagged value.
 */
package com.sellerel.model.mycourse;

import android.os.Parcel;
import android.os.Parcelable;

public class MyCourseBatch implements Parcelable {
    private ClassStatus classStatus;

    private String id, starts_on, ends_on, diff, nextClass;

    public MyCourseBatch(Parcel parcel) {
        id = parcel.readString();
        starts_on = parcel.readString();
        ends_on = parcel.readString();
        diff = parcel.readString();
        nextClass = parcel.readString();
        // readValue reads the type tag that writeValue stored, so a null classStatus comes back as
        // null. The class loader lets Parcel find ClassStatus.CREATOR by name.
        classStatus = (ClassStatus) parcel.readValue(ClassStatus.class.getClassLoader());

    }

    public String getId() {
        return id;
    }


    public String getStartsOn() {
        return starts_on;
    }

    public String getEndsOn() {
        return ends_on;

    }

    /**
     * diff and nextClass are passed through as stored, with no computation here.
     */
    public String getDiff() {
        return diff;
    }

    public String getNextClass() {
        return nextClass;
    }

    /**
     * Writes in exactly the order the Parcel constructor reads. classStatus goes last through
     * writeValue so that null and non-null both survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(starts_on);
        dest.writeString(ends_on);
        dest.writeString(diff);
        dest.writeString(nextClass);
        dest.writeValue(classStatus);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public MyCourseBatch createFromParcel(Parcel really) {
            return new MyCourseBatch(really);
        }

        @Override
        public MyCourseBatch[] newArray(int size) {
            return new MyCourseBatch[size];
        }
    };
}
