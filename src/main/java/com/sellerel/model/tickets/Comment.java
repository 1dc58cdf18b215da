/*
 * One comment in a ticket's thread, bound by Gson, plus a local flag that callers set to mark
 * whether the comment is shown.
 */
package com.sellerel.model.tickets;

import com.sellerel.model.forum.User;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Comment{
	/**
	 * This is the tickets-package QaAnswer, unlike the one in Answer.
	 */
	@SerializedName("QaAnswer")
	@Expose
	private QaAnswer qaAnswer;
	@SerializedName("User")
	@Expose
	private User user;
	@SerializedName("Attachment")
	@Expose
	private List<Attachment> attachment = new ArrayList<>();

	/**
	 * Starts false on each new instance; setShowComment is its only writer here.
	 */
	private boolean showComment = false;

	public List<Attachment> getAttachment() {
		return attachment;
	}

	public QaAnswer getQaAnswer() {
		return qaAnswer;
	}

	public boolean isShowComment() {
		return showComment;
	}

	public void setShowComment(boolean showComment) {
		this.showComment = showComment;
	}
}
