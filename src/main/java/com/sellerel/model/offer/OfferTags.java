/*
 * Holds string settings and three string lists for an offer. Only the two colour fields can be set
 * after construction. Each list getter returns the stored list itself, so changes made by callers
 * alter this object.
 */
package com.sellerel.model.offer;

import java.util.ArrayList;

public class OfferTags {

	private String background_color;
	private String mobileColorCode;
	private String mobileTemplate;
	private ArrayList<String> mobileBody;
	private ArrayList<String> mobileHead;
	private ArrayList<String> mobileHighLightText;

	/**
	 * Reads the snake_case field background_color under a camel-case name; setBackgroundColor
	 * writes the same field.
	 */
	public String getBackgroundColor() {
		return background_color;
	}

	public ArrayList<String> getMobileBody() {
		return mobileBody;
	}

	public String getMobileColorCode() {
		return mobileColorCode;
	}

	public ArrayList<String> getMobileHead() {
		return mobileHead;
	}

	public ArrayList<String> getMobileHighLightText() {
		return mobileHighLightText;
	}

	public String getMobileTemplate() {
		return mobileTemplate;
	}

	public void setBackgroundColor(String background_color) {
		this.background_color = background_color;
	}

	public void setMobileColorCode(String mobileColorCode) {
		this.mobileColorCode = mobileColorCode;
	}
}
