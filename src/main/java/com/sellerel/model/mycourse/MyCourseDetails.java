/*
 * Ties one course entry to its Course, its UserCourse record, its batches and its nested entries,
 * and moves the whole tree through an Android Parcel. writeToParcel and the Parcel constructor
 * share one order: four scalars, then two nested Parcelables, then two lists. Each list element is
 * written with its type, so readList can rebuild MyCourseBatch and nested MyCourseDetails objects.
 */
package com.sellerel.model.mycourse;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MyCourseDetails implements Parcelable {

    private String myCourseType;
    private String batchStatus;

    private int CourseType;

    private String PostOrder;

    private MyCourse Course;

    private UserCourse UserCourse;

    private ArrayList<MyCourseBatch> Batch;

    /**
     * Nested entries of this same type, so one instance can hold a whole tree of entries.
     */
    private ArrayList<MyCourseDetails> data;



    public MyCourseDetails(Parcel in) {
        myCourseType = in.readString();
        batchStatus = in.readString();
        CourseType = in.readInt();
        PostOrder = in.readString();
        // readParcelable reads the class name that writeParcelable stored and uses this loader to
        // find that class's CREATOR. A Course written as null comes back as null.
        Course = in.readParcelable(getClass().getClassLoader());
        UserCourse = in.readParcelable(getClass().getClassLoader());
        // readList adds into the given list, so it must exist first
        Batch = new ArrayList<>();
        in.readList(Batch, getClass().getClassLoader());
        data = new ArrayList<>();
        // Each nested element re-enters this constructor, so reading recurses until a list is
        // empty.
        in.readList(data, getClass().getClassLoader());

    }

    public MyCourse getCourse() {

        return Course;
    }

    public String getPostOrder(){

        return PostOrder;
    }

    public ArrayList<MyCourseBatch> getBatch(){

        return Batch;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(myCourseType);
        dest.writeString(batchStatus);
        dest.writeInt(CourseType);
        dest.writeString(PostOrder);
        dest.writeParcelable(Course, flags);
        dest.writeParcelable(UserCourse, flags);
        // writeList stores the size first, or -1 for a null list. The constructor always creates a
        // new list before reading, so a null Batch or data comes back as an empty list.
        dest.writeList(Batch);
        dest.writeList(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public MyCourseDetails createFromParcel(Parcel in) {
            return new MyCourseDetails(in);
        }

        @Override
        public MyCourseDetails[] newArray(int size) {
            return new MyCourseDetails[size];
        }
    };
}
