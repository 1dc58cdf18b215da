/*
 * One reply in a ticket thread, bound by Gson from the QaAnswer, User and Attachment keys, with a
 * toString that prints all three.
 */
package com.sellerel.model.tickets;

import com.sellerel.model.forum.User;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Answer{
	/**
	 * This is the forum package's QaAnswer, not the one in this package that Comment uses.
	 */
	@SerializedName("QaAnswer")
	@Expose
	private com.sellerel.model.forum.QaAnswer qaAnswer;
	@SerializedName("User")
	@Expose
	private User user;
	/**
	 * Empty by default, so an absent key leaves an empty list rather than null.
	 */
	@SerializedName("Attachment")
	@Expose
	private List<Object> attachment = new ArrayList<>();

	@Override
	public String toString() {
		return "Answer{" +
				"qaAnswer=" + qaAnswer +
				", user=" + user +
				", attachment=" + attachment +
				'}';
	}
}
