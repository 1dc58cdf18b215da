/*
 * Describes one file attached to a module (id, class name, filename, directory, youtubeCode) along
 * with the Assets that belong to it, and passes all of it through a Parcel. The asset list nests
 * inside the attachment's parcel: writeToParcel writes it with writeTypedList, and the Parcel
 * constructor reads it back with readTypedList and Assets.CREATOR.
 */
package com.sellerel.model.mycoursedetails;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Attachment implements Parcelable {

	private String id;
	/**
	 * Gson reads the JSON key "class" into this field, because class cannot be a Java field name.
	 */
	@SerializedName("class")
	private String className;
	private String filename;
	private String dir;
	private String youtubeCode;
	/**
	 * Starts empty rather than null, so the Parcel constructor can fill it in place.
	 */
	private ArrayList<Assets> assets = new ArrayList<Assets>();

	public Attachment() {
		super();

	}

	public ArrayList<Assets> getAssets() {
		return assets;
	}

	public String getClassName() {
		return className;
	}

	public String getDir() {
		return dir;
	}

	public String getFilename() {
		return filename;
	}

	public String getId() {
		return id;
	}

	public String getYoutubeCode() {
		return youtubeCode;
	}

	public void setAssets(ArrayList<Assets> assets) {
		this.assets = assets;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes id, className, filename, dir, youtubeCode, then the asset list. The Parcel constructor must read
	 * in this same order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(className);
		dest.writeString(filename);
		dest.writeString(dir);
		dest.writeString(youtubeCode);
		dest.writeTypedList(assets);
	}

	public Attachment(Parcel in) {

		id = in.readString();
		className = in.readString();
		filename = in.readString();
		dir = in.readString();
		youtubeCode = in.readString();
		// Fills the list made by the field initializer; afterwards it holds exactly the written
		// elements, each rebuilt by the Assets Parcel constructor.
		in.readTypedList(assets, Assets.CREATOR);
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public Attachment createFromParcel(Parcel in) {
			return new Attachment(in);
		}

		public Attachment[] newArray(int size) {
			return new Attachment[size];
		}
	};
}
