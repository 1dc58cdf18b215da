/*
 * Response whose NotificationData payload is read through getData.
 */
package com.sellerel.model.notification;

import com.sellerel.model.Response;

public class NotificationResponse extends Response {

	private NotificationData data;

	public NotificationData getData() {
		return data;
	}
}
