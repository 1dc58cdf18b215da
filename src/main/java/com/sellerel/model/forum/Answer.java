/*
 * Forum answer with String counts and ids plus Voter and User objects; it has no accessors.
 */
package com.sellerel.model.forum;

public class Answer {
     private String commentCount;
     private String created;
     private Voter Vote;
     private String description;
     private String numberOfDownVotes;
     private String numberOfUpVotes;
     private String postid;
     private User User;
     private String userid;
}
