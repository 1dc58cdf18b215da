/*
 * Carries the payload of a course-details response: current batch, a list of LmsDetails, webinar
 * info, the course, locale info, share text and the last unit and module watched. It extends Data
 * and exposes these through getters only.
 */
package com.sellerel.model.mycoursedetails;

import com.sellerel.model.Data;
import com.sellerel.model.course.Course;

import java.util.ArrayList;

public class LmsData extends Data {
	private CurrentBatch current_batch;
	private ArrayList<LmsDetails> LmsDetails;
	private WebinarInfo webinarInfo;
	private Course Course;
	/**
	 * Boxed, so it can be null when absent; unboxing a null Boolean throws a NullPointerException.
	 */
	private Boolean storeCourseFeedback;
	private String lastUnitWatched;
	private String lastModuleWatched;
	private LocaleInfo localeInfo;
	private String shareText;

	public Course getCourse() {
		return this.Course;
	}

	public CurrentBatch getCurrentBatch() {
		return current_batch;
	}

	public String getLastUnitWatched() {
		return lastUnitWatched;
	}

	public ArrayList<LmsDetails> getLmsDetails() {
		return LmsDetails;
	}

	public Boolean getStoreCourseFeedback() {
		return storeCourseFeedback;
	}

	public WebinarInfo getWebinarInfo() {
		return webinarInfo;
	}

	public LocaleInfo getLocaleInfo() {
		return localeInfo;
	}

	public String getShareText() {
		return shareText;
	}
}
