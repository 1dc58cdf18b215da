/*
 * Response wrapper whose data is the full TicketDescription, not TicketDescData.
 */
package com.sellerel.model.tickets;

import com.sellerel.model.Response;

public class TicketDescResponse extends Response {
	private TicketDescription data;

	public TicketDescription getData() {
		return data;
	}
}
