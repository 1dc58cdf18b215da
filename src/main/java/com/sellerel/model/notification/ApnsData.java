/*
 * Holds the extra identifiers of a notification's mobile payload as strings.
 * MobileParams.getApnsData reaches it. Six of its eleven fields have getters, and none has a
 * setter.
 */
package com.sellerel.model.notification;

public class ApnsData {

	private String batchTime;
	private String sessionKey;
	private String url;
	private String courseId;
	private String offerId;
	private String forumId;
	private String ticketId;
	private String categoryId;
	private String courseName;
	private String apnsType;
	private String batch_id;

	public String getApnsType() {
		return apnsType;
	}

	public String getCourseId() {
		return courseId;
	}

	public String getForumId() {
		return forumId;
	}

	public String getOfferId() {
		return offerId;
	}

	public String getTicketId() {
		return ticketId;
	}

	public String getUrl() {
		return url;
	}
}
