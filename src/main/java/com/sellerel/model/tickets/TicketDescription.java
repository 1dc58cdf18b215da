/*
 * Detail payload for one ticket: a status, a message, the TicketDetails and the comment thread.
 */
package com.sellerel.model.tickets;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TicketDescription{
	@SerializedName("message")
	@Expose
	private String message;
	@SerializedName("status")
	@Expose
	private Integer status;
	@SerializedName("ticket_details")
	@Expose
	private TicketDetails ticketDetails;
	/**
	 * Empty by default, so getComments yields an empty list when the comments key is absent, but
	 * null when the key is sent as null.
	 */
	@SerializedName("comments")
	@Expose
	private List<Comment> comments = new ArrayList<>();

	public List<Comment> getComments() {
		return comments;
	}

	public Integer getStatus() {
		return status;
	}

	public TicketDetails getTicketDetails() {
		return ticketDetails;
	}
}
