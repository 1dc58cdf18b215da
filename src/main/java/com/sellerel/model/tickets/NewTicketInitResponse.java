/*
 * Response wrapper for the new-ticket setup data that can itself be parcelled, with the Parcelable
 * data nested inside it.
 */
package com.sellerel.model.tickets;

import android.os.Parcel;
import android.os.Parcelable;

import com.sellerel.model.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewTicketInitResponse extends Response implements Parcelable {
	@SerializedName("data")
	@Expose
	private NewTicketInitDataResponse data;

	public NewTicketInitDataResponse getData() {
		return data;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes data along with its class name so that readParcelable can find its CREATOR; only
		// data is written, so a restored instance holds just that field.
		dest.writeParcelable(this.data, flags);
	}

	public NewTicketInitResponse() {
	}

	protected NewTicketInitResponse(Parcel in) {
		// Uses the data class's loader to look up the CREATOR named in the parcel; a null data
		// reads back as null.
		this.data = in.readParcelable(NewTicketInitDataResponse.class.getClassLoader());
	}

	public static final Parcelable.Creator<NewTicketInitResponse> CREATOR = new Parcelable.Creator<NewTicketInitResponse>() {
		@Override
		public NewTicketInitResponse createFromParcel(Parcel source) {
			return new NewTicketInitResponse(source);
		}

		@Override
		public NewTicketInitResponse[] newArray(int size) {
			return new NewTicketInitResponse[size];
		}
	};
}
