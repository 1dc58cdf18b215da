/*
 * Four strings from a "start_time" object; only the start date and time have getters, while
 * baseValue and baseT are kept as received.
 */
package com.sellerel.model.postByModel.upComingClasses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StartTime implements Serializable {

	@SerializedName("startDate")
	private String startDate;

	@SerializedName("startTime")
	private String startTime;

	@SerializedName("baseValue")
	private String baseValue;

	@SerializedName("baseT")
	private String baseT;

	public String getStartDate(){
		return startDate;
	}

	public String getStartTime(){
		return startTime;
	}

}
