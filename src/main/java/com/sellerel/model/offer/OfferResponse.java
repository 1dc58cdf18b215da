/*
 * Response whose OfferData payload is read through getData.
 */
package com.sellerel.model.offer;

import com.sellerel.model.Response;

public class OfferResponse extends Response {

	private OfferData data;

	public OfferData getData() {
		return data;
	}
}
