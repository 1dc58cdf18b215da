/*
 * Response whose data list holds UpcomingClasseData entries; code, status and message are kept
 * without getters.
 */
package com.sellerel.model.postByModel.upComingClasses;

import com.sellerel.model.Response;

import java.util.List;

public class UpcomingClassesModel extends Response {

	private String code;

	private List<UpcomingClasseData> data;

	private String status;

	private String message;

	public List<UpcomingClasseData> getData() {
		return data;
	}

}
