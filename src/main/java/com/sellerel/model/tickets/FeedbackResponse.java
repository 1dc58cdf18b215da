/*
 * Response wrapper whose data is the Feedback status and message.
 */
package com.sellerel.model.tickets;

import com.sellerel.model.Response;

public class FeedbackResponse extends Response {
	private Feedback data;

	public Feedback getData() {
		return data;
	}
}
