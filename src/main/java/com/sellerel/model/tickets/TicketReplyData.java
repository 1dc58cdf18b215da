/*
 * Result of posting a reply to a ticket: a server message and a boxed status that is null when its
 * key is missing.
 */
package com.sellerel.model.tickets;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TicketReplyData {
	@SerializedName("message")
	@Expose
	private String message;
	@SerializedName("status")
	@Expose
	private Integer status;

	public String getMessage() {
		return message;
	}

	public Integer getStatus() {
		return status;
	}
}
