/*
 * Deprecated Data subtype that holds community categories and a map from a key to lists of
 * sub-category names, and that can cross an Android Parcel.
 */
package com.sellerel.model.tickets;

import android.os.Parcel;
import android.os.Parcelable;

import com.sellerel.model.category.Category;

import java.util.ArrayList;
import java.util.HashMap;

@Deprecated
public class CategoryData extends com.sellerel.model.Data implements Parcelable {
	private ArrayList<Category> community;
	private HashMap<String,ArrayList<String>> subCategory;

	@Override
	public String toString() {
		return "CategoryData{" +
				"community=" + community +
				", subCategory=" + subCategory +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes community first, then subCategory; the Parcel constructor must read them back in this
	 * same order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(this.community);
		// HashMap, ArrayList and String are all Serializable, so the whole map travels as one
		// serialized object.
		dest.writeSerializable(this.subCategory);
	}

	public CategoryData() {
	}

	protected CategoryData(Parcel in) {
		this.community = in.createTypedArrayList(Category.CREATOR);
		// The unchecked cast holds because writeToParcel put this map type in this slot.
		this.subCategory = (HashMap<String,ArrayList<String>>) in.readSerializable();
	}

	public static final Parcelable.Creator<CategoryData> CREATOR = new Parcelable.Creator<CategoryData>() {
		@Override
		public CategoryData createFromParcel(Parcel source) {
			return new CategoryData(source);
		}

		@Override
		public CategoryData[] newArray(int size) {
			return new CategoryData[size];
		}
	};
}
