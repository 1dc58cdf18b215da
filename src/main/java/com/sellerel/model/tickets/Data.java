/*
 * Ticket-list payload: a status code, a message and the TicketDetails that carries the counts and
 * the page of tickets.
 */
package com.sellerel.model.tickets;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This is tickets.Data, distinct from com.sellerel.model.Data; TicketsResponse.data uses this one.
 */
public class Data{
	/**
	 * Boxed, so getStatus returns null when the key is missing, and unboxing it then throws.
	 */
	@SerializedName("status")
	@Expose
	private Integer status;
	@SerializedName("message")
	@Expose
	private String message;
	@SerializedName("ticketDetails")
	@Expose
	private TicketDetails ticketDetails;

	public Integer getStatus() {
		return status;
	}

	public TicketDetails getTicketDetails() {
		return ticketDetails;
	}

	@Override
	public String toString() {
		return "Data{" +
				"status=" + status +
				", message='" + message + '\'' +
				", ticketDetails=" + ticketDetails +
				'}';
	}
}
