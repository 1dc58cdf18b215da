/*
 * Gson-mapped forum listing: forum and batch identity, a list of Forum entries, the posts and the
 * status fields. Every field has a getter except message.
 */
package com.sellerel.model.forum;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ForumData {
     @Expose
     @SerializedName("batchId")
     private String batchId;
     @Expose
     @SerializedName("batchStartDate")
     private String batchStartDate;
     @Expose
     @SerializedName("forumId")
     private String forumId;
     @Expose
     @SerializedName("forumTitle")
     private String forumTitle;
     @Expose
     @SerializedName("forums")
     private List<Forum> forums;
     /**
      * Boxed Boolean, so it is null when the key is missing. Unboxing that null in an if or &&
      * throws NullPointerException.
      */
     @Expose
     @SerializedName("isBatchForum")
     private Boolean isBatchForum;
     @Expose
     @SerializedName("message")
     private String message;
     @Expose
     @SerializedName("posts")
     private List<Post> posts;
     /**
      * Kept exactly as sent; nothing here ties it to posts.size(), so the two can differ.
      */
     @Expose
     @SerializedName("postsCount")
     private Integer postsCount;
     @Expose
     @SerializedName("showBatchForum")
     private Boolean showBatchForum;
     @Expose
     @SerializedName("status")
     private Integer status;

     /**
      * Sets both lists to empty, so a reply without forums or posts keys can still be iterated
      * without a null check. Gson builds the object through this no-argument constructor before it
      * fills the fields.
      */
     public ForumData() {
          this.forums = new ArrayList<>();
          this.posts = new ArrayList<>();
     }

     public String getBatchId() {
          return this.batchId;
     }

     public String getBatchStartDate() {
          return this.batchStartDate;
     }

     public String getForumId() {
          return this.forumId;
     }

     public String getForumTitle() {
          return this.forumTitle;
     }

     public List<Forum> getForums() {
          return this.forums;
     }

     public Boolean getIsBatchForum() {
          return this.isBatchForum;
     }

     public List<Post> getPosts() {
          return this.posts;
     }

     public Integer getPostsCount() {
          return this.postsCount;
     }

     public Boolean getShowBatchForum() {
          return this.showBatchForum;
     }

     public Integer getStatus() {
          return this.status;
     }
}
