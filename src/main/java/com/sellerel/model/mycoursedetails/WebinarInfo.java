/*
 * Holds webinar details (joinUrl, nextWebinar, daysLeft and is_corp) as strings, with getters
 * only.
 */
package com.sellerel.model.mycoursedetails;

public class WebinarInfo {

	private String joinUrl;
	private String nextWebinar;
	private String daysLeft;
	private String is_corp;

	public String getDaysLeft() {
		return daysLeft;
	}

	public String getIsCorp() {
		return is_corp;
	}

	public String getJoinUrl() {
		return joinUrl;
	}

	public String getNextWebinar() {
		return nextWebinar;
	}
}
