/*
 * One entry of the NotificationData list, with text, timing, a link and nested mobile parameters.
 * Status is the only field that can change after construction, through setStatus.
 */
package com.sellerel.model.notification;

public class Notification {

	private MobileParams mobileparams;
	private String description;
	private long timestamp;
	private String time;
	private String url;
	private int id;
	private boolean status;

	public String getDescription() {
		return description;
	}

	public int getId() {
		return id;
	}

	public MobileParams getMobileparams() {
		return mobileparams;
	}

	public String getTime() {
		return time;
	}

	public String getUrl() {
		return url;
	}

	public boolean getStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}
}
