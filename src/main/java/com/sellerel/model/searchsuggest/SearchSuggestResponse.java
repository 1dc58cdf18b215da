/*
 * Response wrapper whose data field holds the search-suggestion course list.
 */
package com.sellerel.model.searchsuggest;

import com.sellerel.model.Response;

public class SearchSuggestResponse extends Response {
	private SearchSuggestData data;

	public SearchSuggestData getData() {
		return data;
	}
}
