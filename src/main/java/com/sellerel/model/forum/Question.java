/*
 * Groups a forum question's text, category, attachments, poster, posting time, vote counts and
 * current vote. The counts are strings and must be parsed before any arithmetic.
 */
package com.sellerel.model.forum;

import java.util.ArrayList;

public class Question {

    private String questionId;
    private String questionTitle;
    private String description;
    private String categoryId;
    private ArrayList<Attachment> Attachment;
    private PostedBy postBy;
    private String postedTime;
    private String numberOfDownVotes;
    private String numberOfUpVotes;
    private String numberOfAnswers;
    private Voter Vote;
}
