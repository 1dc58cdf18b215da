/*
 * Describes a source-code file linked to a module by id, class name, filename and file type, and
 * copies these four strings through a Parcel. writeToParcel and the Parcel constructor use the
 * same order, and Module embeds this object with writeParcelable and rebuilds it through CREATOR.
 */
package com.sellerel.model.mycoursedetails;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ModuleSourceCode implements Parcelable {

	private String id;
	/**
	 * Gson reads the JSON key "class" into this field, because class is a reserved word.
	 */
	@SerializedName("class")
	private String className;
	private String filename;
	private String fileType;

	public String getClassName() {
		return className;
	}

	public String getFileType() {
		return fileType;
	}

	public String getFilename() {
		return filename;
	}

	public String getId() {
		return id;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(className);
		dest.writeString(filename);
		dest.writeString(fileType);
	}

	public ModuleSourceCode(Parcel in) {
		id = in.readString();
		className = in.readString();
		filename = in.readString();
		fileType = in.readString();
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public ModuleSourceCode createFromParcel(Parcel in) {
			return new ModuleSourceCode(in);
		}

		public ModuleSourceCode[] newArray(int size) {
			return new ModuleSourceCode[size];
		}
	};

}
