/*
 * Holds the "video_sec_watch" value as a String, so it must be parsed before any arithmetic.
 */
package com.sellerel.model.postByModel.video_ppt;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SecondsDetails implements Serializable {

	@SerializedName("video_sec_watch")
	String video_seconds;

	public String getVideoSeconds(){
		return video_seconds;
	}
}
