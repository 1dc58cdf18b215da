/*
 * Data subtype for new-ticket results that adds no fields of its own.
 */
package com.sellerel.model.tickets;

public class NewTicketData extends com.sellerel.model.Data {
}
