/*
 * Holds one media asset's URL, width, height, file size, content type and type as strings, and
 * moves it between Android components through a Parcel. writeToParcel and the Parcel constructor
 * handle the six fields in the same order, and Attachment rebuilds its asset list through CREATOR.
 */
package com.sellerel.model.mycoursedetails;

import android.os.Parcel;
import android.os.Parcelable;

public class Assets implements Parcelable {

	private String url;
	private String width;
	private String height;
	private String fileSize;
	private String contentType;
	private String type;

	/**
	 * Sets only url and fileSize; the other four fields stay null, since the class has no setters.
	 */
	public Assets(String url, String fileSize) {
		super();
		this.url = url;
		this.fileSize = fileSize;
	}
	
	public String getContentType() {
		return contentType;
	}
	public String getFileSize() {
		return fileSize;
	}
	public String getHeight() {
		return height;
	}
	public String getType() {
		return type;
	}
	public String getUrl() {
		return url;
	}
	public String getWidth() {
		return width;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(url);
		dest.writeString(width);
		dest.writeString(height);
		dest.writeString(fileSize);
		dest.writeString(contentType);
		dest.writeString(type);

	}

	public Assets(Parcel in) {
		url = in.readString();
		width = in.readString();
		height = in.readString();
		fileSize = in.readString();
		contentType = in.readString();
		type = in.readString();
	}
	/**
	 * Parcel.readTypedList calls createFromParcel once for each written list element.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public Assets createFromParcel(Parcel in) {
			return new Assets(in);
		}

		public Assets[] newArray(int size) {
			return new Assets[size];
		}
	};
}
