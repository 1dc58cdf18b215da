/*
 * A page of tickets with totals: the overall count, the open and closed counts, a page count for
 * each, and the ticket list.
 */
package com.sellerel.model.tickets;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TicketDetails{
	@SerializedName("count")
	@Expose
	private Integer count;
	/**
	 * TicketDescription binds this whole object under the key ticket_details, so the same key
	 * appears at two nesting levels.
	 */
	@SerializedName("ticket_details")
	@Expose
	private List<TicketDetail> ticketDetails = new ArrayList<>();
	@SerializedName("openCount")
	@Expose
	private Integer openCount;
	@SerializedName("closeCount")
	@Expose
	private Integer closeCount;
	/**
	 * openPageCount and closePageCount have no getters and only show in toString.
	 */
	@SerializedName("openPageCount")
	@Expose
	private Integer openPageCount;
	@SerializedName("closePageCount")
	@Expose
	private Integer closePageCount;

	/**
	 * The counts are boxed, so a missing key gives null, not 0.
	 */
	public Integer getCloseCount() {
		return closeCount;
	}

	public Integer getOpenCount() {
		return openCount;
	}

	public List<TicketDetail> getTicketDetails() {
		return ticketDetails;
	}

	@Override
	public String toString() {
		return "TicketDetails{" +
				"ticketDetails=" + ticketDetails +
				", count=" + count +
				", openCount=" + openCount +
				", closeCount=" + closeCount +
				", openPageCount=" + openPageCount +
				", closePageCount=" + closePageCount +
				'}';
	}
}
