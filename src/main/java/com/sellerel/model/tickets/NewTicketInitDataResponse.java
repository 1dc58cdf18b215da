/*
 * Setup payload for creating a ticket: a status, a message, the user's courses and a sub-category
 * map, bound by Gson and able to cross an Android Parcel. writeToParcel and the Parcel constructor
 * must handle the four fields in the same order, and the platform rebuilds instances through
 * CREATOR. The course list is itself parcelled through UserCourseResponse.CREATOR.
 */
package com.sellerel.model.tickets;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewTicketInitDataResponse implements Parcelable {
	@SerializedName("status")
	@Expose
	private Integer status;
	@SerializedName("message")
	@Expose
	private String message;
	@SerializedName("UserCourses")
	@Expose
	private List<UserCourseResponse> userCourses = null;
	@SerializedName("subCategory")
	@Expose
	private HashMap<String,ArrayList<String>> subCategory;

	public HashMap<String, ArrayList<String>> getSubCategory() {
		return subCategory;
	}

	public List<UserCourseResponse> getUserCourses() {
		return userCourses;
	}

	@Override
	public String toString() {
		return "NewTicketInitDataResponse{" +
				"status=" + status +
				", message='" + message + '\'' +
				", userCourses=" + userCourses +
				", subCategory=" + subCategory +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeValue tags the type and accepts a null Integer, which writeInt could not take.
		dest.writeValue(this.status);
		dest.writeString(this.message);
		// Each course goes through UserCourseResponse.writeToParcel; a null list is written as a
		// marker and read back as null.
		dest.writeTypedList(this.userCourses);
		dest.writeSerializable(this.subCategory);
	}

	public NewTicketInitDataResponse() {
	}

	protected NewTicketInitDataResponse(Parcel in) {
		// The class loader lets readValue resolve the tagged Integer; the reads follow
		// writeToParcel's order exactly.
		this.status = (Integer) in.readValue(Integer.class.getClassLoader());
		this.message = in.readString();
		this.userCourses = in.createTypedArrayList(UserCourseResponse.CREATOR);
		// The unchecked cast is valid because writeToParcel put this map type in the last slot.
		this.subCategory = (HashMap<String,ArrayList<String>>) in.readSerializable();
	}

	public static final Parcelable.Creator<NewTicketInitDataResponse> CREATOR = new Parcelable.Creator<NewTicketInitDataResponse>() {
		@Override
		public NewTicketInitDataResponse createFromParcel(Parcel source) {
			return new NewTicketInitDataResponse(source);
		}

		@Override
		public NewTicketInitDataResponse[] newArray(int size) {
			return new NewTicketInitDataResponse[size];
		}
	};
}
