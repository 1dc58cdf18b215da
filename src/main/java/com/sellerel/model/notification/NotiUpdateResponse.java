/*
 * Response whose NotiUpdateData payload is read through getData.
 */
package com.sellerel.model.notification;

import com.sellerel.model.Response;

public class NotiUpdateResponse extends Response {

	private NotiUpdateData data;

	public NotiUpdateData getData() {
		return data;
	}
}
