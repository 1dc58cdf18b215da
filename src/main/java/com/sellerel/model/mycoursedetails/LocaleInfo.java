package com.sellerel.model.mycoursedetails;

/**
 * Holds only the locale of the course's LMS content (key "locale").
 */
public class LocaleInfo {
	private String locale;

	public String getLocale() {
		return locale;
	}

}
