/*
 * Response carrying ApplyCouponData, with no accessor for it.
 */
package com.sellerel.model.ordersummary;

import com.sellerel.model.Response;

public class ApplyCouponResponse extends Response {

	private ApplyCouponData data;
}
