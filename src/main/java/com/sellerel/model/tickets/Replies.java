/*
 * Holds one reply's id, feedback links, posted date, answer text, support email and attachments,
 * with no accessors.
 */
package com.sellerel.model.tickets;

import java.util.ArrayList;

public class Replies{
	private String replyId;
	private FeedbackURL feddbackUrl;
	private String postedDate;
	private String replyAnswer;
	private String support_email;
	private ArrayList<Attachment> attachments;
}
