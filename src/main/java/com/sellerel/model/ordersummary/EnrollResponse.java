/*
 * Response carrying EnrollData, with no accessor for it.
 */
package com.sellerel.model.ordersummary;

import com.sellerel.model.Response;

public class EnrollResponse extends Response {

	private EnrollData data;
}
