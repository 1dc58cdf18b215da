/*
 * Data subtype that carries an offer's OfferTags through getTagsData.
 */
package com.sellerel.model.offer;

import com.sellerel.model.Data;

public class OfferData extends Data {

	private OfferTags tagsData;

	public OfferTags getTagsData() {
		return tagsData;
	}
}
