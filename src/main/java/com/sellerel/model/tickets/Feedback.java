/*
 * Status and message returned after feedback is sent; only the status has a getter.
 */
package com.sellerel.model.tickets;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Feedback{
	@SerializedName("status")
	@Expose
	private Integer status;
	@SerializedName("message")
	@Expose
	private String message;

	public Integer getStatus() {
		return status;
	}

}
