/*
 * Holds a notification list beside count and unreadcount. Both counts are stored fields, not
 * computed from the list, so either may differ from its size.
 */
package com.sellerel.model.notification;

import com.sellerel.model.Data;

import java.util.ArrayList;

public class NotificationData extends Data {

	private int count;
	private int unreadcount;
	private ArrayList<Notification> notifications;

	public int getCount() {
		return count;
	}

	public ArrayList<Notification> getNotifications() {
		return notifications;
	}

	public int getUnreadcount() {
		return unreadcount;
	}
}
