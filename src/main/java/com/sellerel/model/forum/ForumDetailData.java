/*
 * Detail view of one forum post: its PostInfo, its list of Comment entries, the forum id and name,
 * and a status. forumName and message have no getters.
 */
package com.sellerel.model.forum;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ForumDetailData {
     @Expose
     @SerializedName("comments")
     private List<Comment> comments;
     @Expose
     @SerializedName("forumId")
     private String forumId;
     @Expose
     @SerializedName("forumName")
     private String forumName;
     @Expose
     @SerializedName("message")
     private String message;
     @Expose
     @SerializedName("postInfo")
     private PostInfo postInfo;
     @Expose
     @SerializedName("status")
     private Integer status;

     /**
      * Starts comments as an empty list, so a reply without the comments key gives an empty list,
      * not null.
      */
     public ForumDetailData() {
          this.comments = new ArrayList<>();
     }

     public List<Comment> getComments() {
          return this.comments;
     }

     public String getForumId() {
          return this.forumId;
     }

     public PostInfo getPostInfo() {
          return this.postInfo;
     }

     public Integer getStatus() {
          return this.status;
     }
}
