/*
 * One ticket in a list: its question, the question's attachments, the answers and the answer
 * count.
 */
package com.sellerel.model.tickets;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TicketDetail {
	@SerializedName("QaQuestion")
	@Expose
	private QaQuestion qaQuestion;
	@SerializedName("Attachment")
	@Expose
	private List<Attachment> attachment = new ArrayList<>();
	/**
	 * Holds the forum-backed Answer objects and has no getter, so it is read only in toString.
	 */
	@SerializedName("answer")
	@Expose
	private List<Answer> answer = new ArrayList<>();
	/**
	 * This number comes from the server and is not derived from the answer list, so the two can
	 * disagree.
	 */
	@SerializedName("answerCount")
	@Expose
	private Integer answerCount;

	public Integer getAnswerCount() {
		return answerCount;
	}

	public List<Attachment> getAttachment() {
		return attachment;
	}

	public QaQuestion getQaQuestion() {
		return qaQuestion;
	}


	@Override
	public String toString() {
		return "TicketDetail{" +
				"qaQuestion=" + qaQuestion +
				", attachment=" + attachment +
				", answer=" + answer +
				", answerCount=" + answerCount +
				'}';
	}
}
