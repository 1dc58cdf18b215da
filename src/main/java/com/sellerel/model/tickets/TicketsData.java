/*
 * Deprecated Data subtype that holds a ticket list and a total count.
 */
package com.sellerel.model.tickets;

import java.util.ArrayList;

@Deprecated
public class TicketsData extends com.sellerel.model.Data {
	private ArrayList<Ticket> ticket_details;
	private int total_count;
}
