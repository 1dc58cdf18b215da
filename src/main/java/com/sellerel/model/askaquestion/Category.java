/*
 * Holds one category's image, id, slug, icon name, tag and name as public strings.
 */
package com.sellerel.model.askaquestion;

public class Category {
	public String img;
	public String id;
	public String slug;
	public String iconName;
	public String tag;
	public String name;
	
}
