/*
 * Plain holder for one vote on a post, with every value a string.
 */
package com.sellerel.model.forum;

public class Voter {

    private String flag;
    private String postid;
    private String userid;
    private String vote;
}
