/*
 * Reply to a like request: a message, a status and a voteCount. voteCount is kept as a String, so
 * callers must parse it before doing arithmetic.
 */
package com.sellerel.model.forum;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ForumLikeData {
     @Expose
     @SerializedName("message")
     private String message;
     @Expose
     @SerializedName("status")
     private Integer status;
     @Expose
     @SerializedName("voteCount")
     private String voteCount;

     public Integer getStatus() {
          return this.status;
     }

     public String getVoteCount() {
          return this.voteCount;
     }
}
