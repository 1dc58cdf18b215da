/*
 * Wraps a single TicketDescription and has no accessor or annotations.
 */
package com.sellerel.model.tickets;

public class TicketDescData {
	private TicketDescription ticketDescription;
}
