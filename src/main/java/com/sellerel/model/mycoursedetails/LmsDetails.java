/*
 * Groups a list of units under one content type string; the unit list starts empty, not null.
 */
package com.sellerel.model.mycoursedetails;

import java.util.ArrayList;

public class LmsDetails {
	
	private String contentType;
	private ArrayList<Unit> unit = new ArrayList<Unit>();
	
	public String getContentType() {
		return contentType;
	}
	public ArrayList<Unit> getUnit() {
		return unit;
	}

}
