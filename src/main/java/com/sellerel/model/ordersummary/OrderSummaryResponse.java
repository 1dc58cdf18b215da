/*
 * Response carrying OrderSummaryData, with no accessor for it.
 */
package com.sellerel.model.ordersummary;

import com.sellerel.model.Response;

public class OrderSummaryResponse extends Response {

	private OrderSummaryData data;
}
