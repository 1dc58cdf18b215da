/*
 * Deprecated response wrapper for CategoryData; data has no getter and only shows in toString.
 */
package com.sellerel.model.tickets;

import com.sellerel.model.Response;

@Deprecated
public class CategoryDataResponse extends Response {
	private CategoryData data;

	@Override
	public String toString() {
		return "CategoryDataResponse{" +
				"data=" + data +
				'}';
	}
}
