/*
 * Models a unit: id, title, description, status, unitDone, a download flag and an ordered list of
 * Modules, passed through a Parcel. writeToParcel and the Parcel constructor use one field order,
 * and the module list nests inside with writeTypedList and readTypedList using Module.CREATOR.
 * getModule pads an empty list with a blank Module.
 */
package com.sellerel.model.mycoursedetails;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Unit implements Parcelable {
	private String id;
	private String title;
	private String description;
	/**
	 * Travels through the parcel as one byte, 1 for true and 0 for false.
	 */
	private boolean isAllContentDownloaded = false;
	private String status;
	private String unitDone;
	private ArrayList<Module> module = new ArrayList<Module>();

	public Unit() {
		super();
	}

	public String getDescription() {
		return description;
	}

	public String getId() {
		return id;
	}

	// Never returns an empty list: adds a blank module if there is none.
	public ArrayList<Module> getModule() {

		if (module.size() == 0) {
			// The padding stays in the list, so a later writeToParcel also writes this blank
			// module, whose id is null.
			module.add(new Module());
		}
		return module;
	}

	public String getTitle() {
		return title;
	}

	public String getUnitDone() {
		return unitDone;
	}

	public boolean isAllContentDownloaded() {
		return isAllContentDownloaded;
	}
	
	public void setAllContentDownloaded(boolean isAllContentDownloaded) {
		this.isAllContentDownloaded = isAllContentDownloaded;

	}

	public void setId(String id) {
		this.id = id;
	}

	public void setModule(ArrayList<Module> module) {
		this.module = module;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(description);
		dest.writeString(status);
		dest.writeString(unitDone);
		dest.writeByte((byte) (isAllContentDownloaded ? 1 : 0));
		dest.writeTypedList(module);
	}
	public Unit(Parcel in) {
		id = in.readString();
		title = in.readString();
		description = in.readString();
		status = in.readString();
		unitDone = in.readString();
		// Any non-zero byte reads as true.
		isAllContentDownloaded = in.readByte() != 0;
		// Fills the list made by the field initializer, rebuilding each element with Module's
		// Parcel constructor.
		in.readTypedList(module, Module.CREATOR );
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public Unit createFromParcel(Parcel in) {
			return new Unit(in);
		}

		public Unit[] newArray(int size) {
			return new Unit[size];
		}
	};
}
