/*
 * Extends Response with an LmsData payload read through getData.
 */
package com.sellerel.model.mycoursedetails;

import com.sellerel.model.Response;

public class LmsResponse extends Response {

	private LmsData data;

	public LmsData getData() {
		return data;
	}
}
