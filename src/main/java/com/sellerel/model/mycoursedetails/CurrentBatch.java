/*
 * Holds a single batch id string, with a getter and no setter.
 */
package com.sellerel.model.mycoursedetails;

public class CurrentBatch {
	private String batchId;

	public String getBatchId() {
		return batchId;
	}

}
