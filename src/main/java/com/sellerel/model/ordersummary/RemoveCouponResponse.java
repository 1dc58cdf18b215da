/*
 * Response carrying RemoveCouponData, with no accessor for it.
 */
package com.sellerel.model.ordersummary;

import com.sellerel.model.Response;

public class RemoveCouponResponse extends Response {

	private RemoveCouponData data;
}
