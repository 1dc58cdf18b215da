/*
 * Data subtype that wraps one CouponDetails; it has no accessor.
 */
package com.sellerel.model.ordersummary;

import com.sellerel.model.Data;

public class ApplyCouponData extends Data {

	private CouponDetails couponDetails;
}
