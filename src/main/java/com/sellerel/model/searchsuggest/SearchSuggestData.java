/*
 * Data subtype that holds the list of suggested courses for a search.
 */
package com.sellerel.model.searchsuggest;

import com.sellerel.model.Data;

import java.util.ArrayList;

public class SearchSuggestData extends Data {
	private ArrayList<Course> courses;

	public ArrayList<Course> getCourses() {
		return courses;
	}
}
