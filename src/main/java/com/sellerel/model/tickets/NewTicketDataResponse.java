/*
 * Response wrapper that exposes the NewTicketData payload through getData.
 */
package com.sellerel.model.tickets;

import com.sellerel.model.Response;

public class NewTicketDataResponse extends Response {
	private NewTicketData data;

	public NewTicketData getData() {
		return data;
	}
}
