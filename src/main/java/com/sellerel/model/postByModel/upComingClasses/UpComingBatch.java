/*
 * One upcoming batch: ids as Integer, dates and display texts as strings, and a nested Debug
 * object.
 */
package com.sellerel.model.postByModel.upComingClasses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpComingBatch implements Serializable {

	@SerializedName("short_desc")
	private String shortDesc;

	@SerializedName("batch_start")
	private String batchStart;

	@SerializedName("days_diff")
	private String daysDiff;

	@SerializedName("debug")
	private Debug debug;

	/**
	 * Boxed Integer rather than int, so an absent or null key leaves null instead of 0.
	 */
	@SerializedName("course_id")
	private Integer courseId;

	@SerializedName("id")
	private Integer id;

	@SerializedName("title")
	private String title;

	@SerializedName("ends_on")
	private String endsOn;

	@SerializedName("display_text")
	private String displayText;

	@SerializedName("starts_on")
	private String startsOn;

}
