/*
 * Metadata for one file attached to a ticket or comment, bound from lowercase JSON keys; only
 * description, dir and filename have getters.
 */
package com.sellerel.model.tickets;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Attachment{
	@SerializedName("description")
	@Expose
	private String description;
	@SerializedName("id")
	@Expose
	private String id;
	@SerializedName("filename")
	@Expose
	private String filename;
	@SerializedName("dir")
	@Expose
	private String dir;
	/**
	 * The size is kept as the raw payload string and is never parsed as a number.
	 */
	@SerializedName("filesize")
	@Expose
	private String filesize;
	@SerializedName("foreign_id")
	@Expose
	private String foreignId;

	public String getDescription() {
		return description;
	}

	public String getDir() {
		return dir;
	}

	public String getFilename() {
		return filename;
	}
}
