/*
 * One post in a ticket thread as the server sends it, with its ids, type, content and creation
 * time held as strings.
 */
package com.sellerel.model.tickets;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QaAnswer{
	@SerializedName("postid")
	@Expose
	private String postid;
	@SerializedName("type")
	@Expose
	private String type;
	@SerializedName("userid")
	@Expose
	private String userid;
	/**
	 * Typed as Object, so Gson fills it with whatever JSON shape arrives: a map, list, string,
	 * number or boolean.
	 */
	@SerializedName("title")
	@Expose
	private Object title;
	@SerializedName("content")
	@Expose
	private String content;
	/**
	 * Also an Object, so callers of getTicketFeedback must check the runtime type before they use
	 * it.
	 */
	@SerializedName("ticket_feedback")
	@Expose
	private Object ticketFeedback;
	@SerializedName("parentid")
	@Expose
	private String parentid;
	@SerializedName("created")
	@Expose
	private String created;

	public String getContent() {
		return content;
	}

	public String getCreated() {
		return created;
	}

	public String getPostid() {
		return postid;
	}

	public Object getTicketFeedback() {
		return ticketFeedback;
	}

	public String getUserid() {
		return userid;
	}
}
