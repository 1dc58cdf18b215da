/*
 * Carries one suggestion title, read through getDisplayTitle, and travels either as Serializable
 * or as an Android Parcelable. In Parcel form it is just that string: writeToParcel writes it, and
 * CREATOR calls the protected constructor to read it back.
 */
package com.sellerel.model.postByModel.suggestions;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SuggestionInfo implements Serializable,Parcelable {
    @SerializedName("display_title")
    private String display_title;
    public String getDisplayTitle() {
        return display_title;
    }
    /**
     * Reads exactly one string to match the single write in writeToParcel; a new field must be
     * added to both in the same order.
     */
    protected SuggestionInfo(Parcel in) {
        display_title = in.readString();
    }

    public static final Creator<SuggestionInfo> CREATOR = new Creator<SuggestionInfo>() {
        @Override
        public SuggestionInfo createFromParcel(Parcel in) {
            return new SuggestionInfo(in);
        }

        @Override
        public SuggestionInfo[] newArray(int size) {
            return new SuggestionInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(display_title);
    }
    /**
     * Builds an entry directly from a title string.
     */
    public SuggestionInfo(String s){
        this.display_title=s;
    }
}
