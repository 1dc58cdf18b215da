/*
 * Summary fields for one ticket in a list; the class has no accessors.
 */
package com.sellerel.model.tickets;

public class Ticket{
	private String ticketId;
	private String ticketTitle;
	private String description_html;
	private String status;
	private String communityName;
	private String postDate;
}
