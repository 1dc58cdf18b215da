/*
 * Carries two int statuses between Android components by implementing Parcelable. writeToParcel
 * writes currentStatus and then reviewedStatus. The Parcel constructor, which CREATOR calls, reads
 * them back in that same order.
 */
package com.sellerel.model.postByModel.quiz;

import android.os.Parcel;
import android.os.Parcelable;

public class QuizPausedModuleData implements Parcelable {

    private int currentStatus;
    private int reviewedStatus;

    /**
     * The reads must follow the order used in writeToParcel. Swapping them would swap the values,
     * so a pair written as (1, 0) would come back as (0, 1).
     */
    public QuizPausedModuleData(Parcel in) {
        currentStatus = in.readInt();
        reviewedStatus = in.readInt();
    }

    public int getCurrentStatus() {
        return currentStatus;
    }

    public int getReviewedStatus() {
        return reviewedStatus;
    }

    public void setCurrentStatus(int currentStatus) {
        this.currentStatus = currentStatus;
    }

    public void setReviewedStatus(int reviewedStatus) {
        this.reviewedStatus = reviewedStatus;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(currentStatus);
        dest.writeInt(reviewedStatus);
    }

    public static final Creator<QuizPausedModuleData> CREATOR = new Creator<QuizPausedModuleData>() {
        @Override
        public QuizPausedModuleData createFromParcel(Parcel in) {
            return new QuizPausedModuleData(in);
        }

        @Override
        public QuizPausedModuleData[] newArray(int size) {
            return new QuizPausedModuleData[size];
        }
    };

    public QuizPausedModuleData(int currentStatus, int reviewedStatus) {
        this.currentStatus = currentStatus;
        this.reviewedStatus = reviewedStatus;
    }

}
