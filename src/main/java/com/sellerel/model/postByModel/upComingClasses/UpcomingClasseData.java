/*
 * One upcoming class entry: a nested StartTime, a join link and a flag for whether to show that
 * link, each with a getter.
 */
package com.sellerel.model.postByModel.upComingClasses;

import com.sellerel.model.Response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpcomingClasseData extends Response implements Serializable {

	@SerializedName("start_time")
	private StartTime startTime;

	@SerializedName("join_url")
	private String join_url;

	/**
	 * Defaults to false when the key is missing.
	 */
	@SerializedName("show_join_url")
	private boolean showJoinUrl;

	public String getJoinUrl(){
		return join_url;
	}

	public StartTime getStartTime(){
		return startTime;
	}

	public boolean isShowJoinUrl(){
		return showJoinUrl;
	}

}
