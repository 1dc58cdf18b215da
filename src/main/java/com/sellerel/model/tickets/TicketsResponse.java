/*
 * Response for the ticket list that binds the data key to this package's Data, which carries the
 * status, message and TicketDetails.
 */
package com.sellerel.model.tickets;

import com.sellerel.model.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TicketsResponse extends Response {
	/**
	 * Refers to tickets.Data in this package, not com.sellerel.model.Data.
	 */
	@SerializedName("data")
	@Expose
	private Data data;

	public Data getData() {
		return data;
	}

	/**
	 * Nests Data.toString, so the output contains the whole ticket tree down to each question.
	 */
	@Override
	public String toString() {
		return "TicketsResponse{" +
				"data=" + data +
				'}';
	}
}
