/*
 * Opening question of a ticket: ids, type, title, content, a further id, a processing flag and the
 * creation time, all kept as strings from the payload.
 */
package com.sellerel.model.tickets;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QaQuestion{
	@SerializedName("postid")
	@Expose
	private String postid;
	@SerializedName("type")
	@Expose
	private String type;
	@SerializedName("userid")
	@Expose
	private String userid;
	@SerializedName("title")
	@Expose
	private String title;
	@SerializedName("content")
	@Expose
	private String content;
	@SerializedName("freshdesk_id")
	@Expose
	private String freshdeskId;
	/**
	 * Arrives as a string, not a boolean, and has no getter, so it only shows in toString.
	 */
	@SerializedName("under_process")
	@Expose
	private String underProcess;
	/**
	 * Kept as the raw string; this class does no date parsing.
	 */
	@SerializedName("created")
	@Expose
	private String created;

	public String getContent() {
		return content;
	}

	public String getCreated() {
		return created;
	}

	public String getFreshdeskId() {
		return freshdeskId;
	}

	public String getPostid() {
		return postid;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Each field is wrapped in quotes, so a null prints as 'null' and looks the same as the
	 * literal text null.
	 */
	@Override
	public String toString() {
		return "QaQuestion{" +
				"postid='" + postid + '\'' +
				", type='" + type + '\'' +
				", userid='" + userid + '\'' +
				", title='" + title + '\'' +
				", content='" + content + '\'' +
				", freshdeskId='" + freshdeskId + '\'' +
				", underProcess='" + underProcess + '\'' +
				", created='" + created + '\'' +
				'}';
	}
}
