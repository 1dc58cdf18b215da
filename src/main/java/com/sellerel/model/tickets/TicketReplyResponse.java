/*
 * Response wrapper for a ticket reply that binds the JSON data key to TicketReplyData through
 * Gson.
 */
package com.sellerel.model.tickets;

import com.sellerel.model.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TicketReplyResponse extends Response {
	@SerializedName("data")
	@Expose
	private TicketReplyData data;

	public TicketReplyData getData() {
		return data;
	}
}
