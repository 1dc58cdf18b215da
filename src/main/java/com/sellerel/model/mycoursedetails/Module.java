/*
 * Models one course module and keeps it in three forms: a JSON string parsed by the String
 * constructor and produced by toJson, an Android Parcel written by writeToParcel and read by the
 * Parcel constructor, and plain fields set one by one through setters. The JSON and Parcel paths
 * cover different sets of fields, so a value kept in one form can be missing from the other.
 * Equality goes by id alone, and getWistiaDownload can overwrite an empty download link with
 * textContent as a side effect.
 */
package com.sellerel.model.mycoursedetails;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Module implements Parcelable {

	/**
	 * equals compares the other module's id with this one.
	 */
	private String id = null;
	private String reAttempt;
	private String moduleTypeId;
	private String title;
	private String description;
	private String textContent;
	private String wistiaDownload;
	/**
	 * Only its setter changes it; neither the JSON path nor the Parcel path carries it.
	 */
	private long lastVideoWatched;
	private String checked;
	private String linkurl;
	private String sessionKey;
	private String unit_title;
	private Attachment attatchment;
	private ModuleSourceCode moduleSourceCode;
	private String course_title;
	private int progress;
	private boolean feedBackGiven;
	/**
	 * Both the JSON constructor and the no-arg constructor leave this at "0" when no value is
	 * given.
	 */
	private String downloadStatus = "0";
	/**
	 * No setter; only the Parcel constructor changes it.
	 */
	private int showCheck = 0;
	private String size;
	private String timestamp;
	private String fileName;
	private String duration;
	/**
	 * A missing key leaves only its own field at its default. Malformed text leaves every field
	 * at its default; the exception is only printed.
	 */
	public Module(String jData) {
		super();
		try {
			JSONObject jsonObject = new JSONObject(jData);
			// optString with a null fallback keeps an absent key null instead of turning it into
			// an empty string.
			this.id = jsonObject.optString("id", null);
			this.reAttempt = jsonObject.optString("reAttempt", null);
			this.moduleTypeId = jsonObject.optString("moduleTypeId", null);
			this.title = jsonObject.optString("title", null);
			this.description = jsonObject.optString("description", null);
			// Unlike the other text fields, a missing key becomes "" rather than null, so
			// getWistiaDownload's fallback returns "" for a module that has neither key.
			if (jsonObject.has("textContent"))
				this.textContent = jsonObject.getString("textContent");
			else
				this.textContent = "";
			this.wistiaDownload = jsonObject.optString("wistiaDownload", null); // Compulsory
			this.checked = jsonObject.optString("checked", null);
			this.linkurl = jsonObject.optString("linkurl", null);			
			this.sessionKey = jsonObject.optString("sessionKey", null); // Compulsory
			if (jsonObject.has("downloadStatus"))
			this.downloadStatus = jsonObject.getString("downloadStatus");
			else
				this.downloadStatus = "0";
			// optInt and optBoolean give 0 and false when the key is missing.
			this.progress = jsonObject.optInt("progress");
			this.feedBackGiven = jsonObject.optBoolean("feedBackGiven");
			this.size = jsonObject.optString("size", null);
			this.timestamp = jsonObject.optString("timestamp", null);
		} catch (JSONException jsone) {
			jsone.printStackTrace();
		}
	}

	public Module() {
		super();
	}

	public String getTextContent() {
		return textContent;
	}

	public String getTimestamp() {
		return timestamp;
	}
	 

	public String getTitle() {
		return title;
	}

	public String getUnitTitle() {
		return unit_title;
	}

	// Falls back to the text content when no download link is set.
	public String getWistiaDownload() {
		// The fallback is stored in the field, so later toJson and writeToParcel calls carry the
		// text content under wistiaDownload.
		if (this.wistiaDownload == null || this.wistiaDownload.equals("")) {
			this.wistiaDownload = textContent;
		}
		return wistiaDownload;
	}

	public boolean isFeedBackGiven() {
		return feedBackGiven;
	}

	public void setAttachment(Attachment attatchment) {
		this.attatchment = attatchment;
	}

	public void setChecked(String checked) {
		this.checked = checked;
	}

	public void setCourseTitle(String course_title) {
		this.course_title = course_title;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDownloadStatus(String downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	public void setFeedBackGiven(boolean feedBackGiven) {
		this.feedBackGiven = feedBackGiven;
	}
	
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLastVideoWatched(long lastVideoWatched) {
		this.lastVideoWatched = lastVideoWatched;
	}

	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
	}

	public void setModuleSourceCode(ModuleSourceCode moduleSourceCode) {
		this.moduleSourceCode = moduleSourceCode;
	}

	public void setModuleTypeId(String moduleTypeId) {
		this.moduleTypeId = moduleTypeId;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setReAttempt(String reAttempt) {
		this.reAttempt = reAttempt;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setTextContent(String textContent) {
		this.textContent = textContent;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Attachment getAttachment() {
		return attatchment;
	}

	public void setUnitTitle(String unit_title) {
		this.unit_title = unit_title;
	}

	public String getChecked() {
		return checked;
	}

	public void setWistiaDownload(String wistiaDownload) {
		this.wistiaDownload = wistiaDownload;
	}

	public String getCourseTitle() {
		return course_title;
	}

	
	
	
	/**
	 * Writes the keys that the JSON constructor reads, so the output can be parsed back.
	 * JSONObject.put drops a key whose value is null, and reading that output back leaves that
	 * field at its default. Returns "" on any failure.
	 */
	public String toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("reAttempt", reAttempt);
			json.put("moduleTypeId", moduleTypeId);
			json.put("title", title);
			json.put("description", description);
			json.put("id", id);
			json.put("textContent", textContent);
			json.put("textContent", textContent);
			json.put("wistiaDownload", wistiaDownload);
			json.put("checked", checked);
			json.put("linkurl", linkurl);
			// progress and feedBackGiven are primitives, so they are always written, as 0 and
			// false when unset.
			json.put("progress", progress);
			json.put("feedBackGiven", feedBackGiven);
			json.put("sessionKey", sessionKey);  
			
			json.put("size", size);
			json.put("timestamp", timestamp);
			return json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		} catch (Exception e) {
			return "";
		}
	}
	
	public String getDescription() {
		return description;
	}

	public String getDownloadStatus() {
		return downloadStatus;
	}

	@Override
	public boolean equals(Object module) {
		try{
			Module m1=(Module)module;
			// Matches on id only, so two modules with the same id but different titles or progress
			// are equal. If the other module's id is null, the NullPointerException is caught and
			// logged, and the result is false; if only this id is null, String.equals returns
			// false.
			if(m1.getId().equals(this.id))
			return true;
		}catch(NullPointerException e){
			Log.e(this.getClass().getName(), e.getMessage());
		}
		return false;
	}
	
	public String getFileName() {
		return fileName;
	}

	public String getId() {
		return id;
	}

	public long getLastVideoWatched() {
		return lastVideoWatched;
	}

	public String getLinkurl() {
		return linkurl;
	}

	public ModuleSourceCode getModuleSourceCode() {
		return moduleSourceCode;
	}


	public String getModuleTypeId() {
		return moduleTypeId;
	}

	public int getProgress() {
		return progress;
	}

	public String getReAttempt() {
		return reAttempt;
	}
	
	@Override
	public String toString() {
		// Logging or concatenating a module therefore yields its JSON, or "" if building it
		// failed.
		return toJson();
	}

	public String getSessionKey() {
		return sessionKey;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Parcel constructor must read in exactly this order. unit_title, course_title,
		// lastVideoWatched, size, timestamp, fileName and duration are not written, so after a
		// round trip they are null or 0.
		dest.writeString(id);
		dest.writeString(reAttempt);
		dest.writeString(moduleTypeId);
		dest.writeString(title);
		dest.writeString(description);
		dest.writeString(textContent);
		dest.writeString(wistiaDownload);
		dest.writeString(checked);
		dest.writeString(linkurl);
		dest.writeString(sessionKey);
		// writeParcelable records the class name before the content, and it accepts a null
		// attachment or source code.
		dest.writeParcelable(this.attatchment,flags);
		dest.writeParcelable(this.moduleSourceCode,flags);
		dest.writeInt(progress);
		dest.writeInt(feedBackGiven ? 1 : 0);
		dest.writeString(downloadStatus);
		dest.writeInt(showCheck);

	}
	
	public int getShowCheck() {
		return showCheck;
	}

	public String getSize() {
		return size;
	}

	public Module(Parcel in) {
		id =in.readString();
		reAttempt = in.readString();
		moduleTypeId  = in.readString();
		title = in.readString();
		description  = in.readString();
		textContent = in.readString();
		wistiaDownload = in.readString();
		checked = in.readString();
		linkurl = in.readString();
		sessionKey = in.readString();
		// readParcelable uses the recorded class name and this class loader to find that class's
		// CREATOR, and returns an Attachment, a ModuleSourceCode or null.
		attatchment = in.readParcelable(this.getClass().getClassLoader());
		moduleSourceCode = in.readParcelable(this.getClass().getClassLoader());
		progress = in .readInt();
		// The boolean travels as an int: 1 reads as true, and any other value reads as false.
		boolean b = in.readInt() == 1 ? true : false;
		feedBackGiven = b;
		downloadStatus = in.readString();
		showCheck = in.readInt();
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public Module createFromParcel(Parcel in) {
			return new Module(in);
		}

		public Module[] newArray(int size) {
			return new Module[size];
		}
	};
}
