/*
 * Carries two strings through an Android Parcel. The Parcel constructor reads them in the same
 * order writeToParcel writes them, and CREATOR is how Parcel rebuilds instances and arrays.
 */
package com.sellerel.model.mycourse;

import android.os.Parcel;
import android.os.Parcelable;

public class ClassStatus implements Parcelable {

    private String v1;

    private String v2;


    /**
     * Parcel values carry no names, so reading v2 before v1 would swap them. The order must mirror
     * writeToParcel.
     */
    protected ClassStatus(Parcel in) {
        v1 = in.readString();
        v2 = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(v1);
        dest.writeString(v2);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ClassStatus> CREATOR = new Creator<ClassStatus>() {
        @Override
        public ClassStatus createFromParcel(Parcel in) {
            return new ClassStatus(in);
        }

        @Override
        public ClassStatus[] newArray(int size) {
            return new ClassStatus[size];
        }
    };
}
