/*
 * Holds a category's id and name, and CREATOR rebuilds a Category from a Parcel.
 */
package com.sellerel.model.category;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A course category: its id and name. Parcelled as id then name.
 */
public class Category implements Parcelable {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public int describeContents() {
		// 0 means the contents hold no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in the Parcel constructor, id first and then
		// name, or the two fields swap.
		dest.writeString(this.id);
		dest.writeString(this.name);
	}

	protected Category(Parcel in) {
		this.id = in.readString();
		this.name = in.readString();
	}

	public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
		@Override
		public Category createFromParcel(Parcel source) {
			return new Category(source);
		}

		@Override
		public Category[] newArray(int size) {
			return new Category[size];
		}
	};
}
