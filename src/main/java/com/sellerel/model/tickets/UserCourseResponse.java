/*
 * A course entry in the new-ticket setup payload, made of a name, an id and a change count, bound
 * by Gson and parcelable.
 */
package com.sellerel.model.tickets;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserCourseResponse implements Parcelable {
	@SerializedName("courseName")
	@Expose
	private String courseName;
	@SerializedName("courseId")
	@Expose
	private String courseId;
	/**
	 * Stays a string with no getter; it only shows in toString and in the parcel.
	 */
	@SerializedName("changeCount")
	@Expose
	private String changeCount;

	public String getCourseId() {
		return courseId;
	}

	public String getCourseName() {
		return courseName;
	}

	@Override
	public String toString() {
		return "UserCourseResponse{" +
				"courseName='" + courseName + '\'' +
				", courseId='" + courseId + '\'' +
				", changeCount='" + changeCount + '\'' +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the three strings in a fixed order; the Parcel constructor must read name, id and
	 * changeCount in that same order, or values land in the wrong fields.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.courseName);
		dest.writeString(this.courseId);
		dest.writeString(this.changeCount);
	}

	public UserCourseResponse() {
	}

	/**
	 * Reads the strings back in writeToParcel's order; readString returns null wherever a null was
	 * written.
	 */
	protected UserCourseResponse(Parcel in) {
		this.courseName = in.readString();
		this.courseId = in.readString();
		this.changeCount = in.readString();
	}

	/**
	 * NewTicketInitDataResponse passes this CREATOR to createTypedArrayList to rebuild its course
	 * list.
	 */
	public static final Parcelable.Creator<UserCourseResponse> CREATOR = new Parcelable.Creator<UserCourseResponse>() {
		@Override
		public UserCourseResponse createFromParcel(Parcel source) {
			return new UserCourseResponse(source);
		}

		@Override
		public UserCourseResponse[] newArray(int size) {
			return new UserCourseResponse[size];
		}
	};
}
