package com.sellerel.model.preferences;

import android.text.Html;

import com.sellerel.model.Response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Country extends Response implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("country_code")
    private String countryCode;
    @SerializedName("country_name")
    private String countryName;
    @SerializedName("currency")
    private String currency;
    @SerializedName("timezone_offset")
    private int timezone_Offset;
    /**
     * Key "timezone_name" fills timezone while "timezone" fills timezoneShortCode; the constructor
     * and toJson must keep this mapping.
     */
    @SerializedName("timezone_name")
    private String timezone;

    @SerializedName("timezone")
    private String timezoneShortCode;


    public String getCountryName() {
        return countryName;
    }

    public String getCode() {
        return countryCode;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getCurrency() {
        return currency;
    }


    public int getId() {
        return id;
    }

    /**
     * Rebuilds a Country from the string toJson produces. Bad JSON raises JSONException, which
     * is only printed; a missing key leaves only its own field 0 or null.
     */
    public Country(String countriesJson) {
        try {
            JSONObject obj = new JSONObject(countriesJson);
            this.id = obj.optInt("id");
            this.countryCode = obj.optString("country_code", null);
            this.countryName = obj.optString("country_name", null);
            this.timezoneShortCode = obj.optString("timezone", null);
            this.currency = obj.optString("currency", null);
            this.timezone_Offset = obj.optInt("timezone_offset");
            this.timezone = obj.optString("timezone_name", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public String toString() {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(this.countryName);
        strBuilder.append(" (" + this.timezone + ")");
        // Html.fromHtml decodes entities, so "&amp;" in a name becomes "&"; the result reads "Name
        // (Zone)".
        return Html.fromHtml(strBuilder.toString()).toString();
    }

    /**
     * Writes the same seven keys the string constructor reads. A null field is dropped from the
     * output, and parsing it back leaves that field null.
     */
    public String toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", this.id);
            obj.put("country_code", this.countryCode);
            obj.put("country_name", this.countryName);
            obj.put("timezone", this.timezoneShortCode);
            obj.put("currency", this.currency);
            obj.put("timezone_offset", this.timezone_Offset);
            obj.put("timezone_name", this.timezone);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj.toString();
    }

}
