/*
 * Course entry from a search-suggestion payload; only avatar, id and title can be read back.
 */
package com.sellerel.model.searchsuggest;

public class Course{
	private String id;
	private String title;
	private String status;
	private String description;
	private String slug;
	private String avatar;
	private String search_tags;

	public String getAvatar() {
		return avatar;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
