/*
 * Holds one user's vote on a forum post in the form Gson maps to and from JSON, using the keys
 * given by SerializedName. Every field, vote and flag included, is a String, so a JSON number
 * under one of these keys is read as its text. The setters fill the record, and only the user id
 * has a getter.
 */
package com.sellerel.model.forum;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QaUservote {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("flag")
    @Expose
    private String flag;
    @SerializedName("postid")
    @Expose
    private String postid;
    @SerializedName("userid")
    @Expose
    private String userid;
    /**
     * vote stays text, so count or compare votes only after parsing.
     */
    @SerializedName("vote")
    @Expose
    private String vote;

    /**
     * 
     * @return
     *     The userid
     */
    public String getUserid() {
        return userid;
    }

    /**
     * 
     * @param flag
     *     The flag
     */
    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * 
     * @param postid
     *     The postid
     */
    public void setPostid(String postid) {
        this.postid = postid;
    }

    /**
     * 
     * @param userid
     *     The userid
     */
    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * 
     * @param vote
     *     The vote
     */
    public void setVote(String vote) {
        this.vote = vote;
    }

    /**
     * 
     * @param id
     *     The id
     */
    public void setId(String id) {
        this.id = id;
    }

}
