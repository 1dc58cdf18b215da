/*
 * Data subtype whose couponDetails is a plain string, unlike ApplyCouponData.
 */
package com.sellerel.model.ordersummary;

import com.sellerel.model.Data;

public class RemoveCouponData extends Data {

	private String couponDetails;
}
