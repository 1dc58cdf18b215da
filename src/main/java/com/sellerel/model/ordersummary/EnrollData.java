/*
 * Data subtype that holds an Integer status and an order id string.
 */
package com.sellerel.model.ordersummary;

import com.sellerel.model.Data;

public class EnrollData extends Data {

	private Integer status;
	private String orderId;
}
