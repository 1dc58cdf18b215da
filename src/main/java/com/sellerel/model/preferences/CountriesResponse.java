/*
 * Maps a countries response: an integer code, status and message strings, and a "data" array
 * parsed into Country objects and exposed through getData.
 */
package com.sellerel.model.preferences;

import com.sellerel.model.Response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CountriesResponse extends Response implements Serializable {
    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private ArrayList<Country> data;
    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;

    public ArrayList<Country> getData() { return data; }
}
