/*
 * Maps "dstval" and the key "0", bound to zeroValue because a Java field can't be named 0.
 */
package com.sellerel.model.postByModel.upComingClasses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Debug implements Serializable {

	@SerializedName("dstval")
	private Boolean dstval;

	@SerializedName("0")
	private String zeroValue;

}
