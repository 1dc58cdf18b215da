/*
 * Data subtype that pairs an OrderSummary with an Integer status.
 */
package com.sellerel.model.ordersummary;

import com.sellerel.model.Data;

public class OrderSummaryData extends Data {

	private OrderSummary orderSummary;
	private Integer status;
}
