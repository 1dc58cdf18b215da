/*
 * One post in a forum listing: the QaPost body, its author, attachments, and lists of user
 * favourites and votes. It also holds a value under the key "0", which has no getter.
 */
package com.sellerel.model.forum;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Post {
     @Expose
     @SerializedName("Attachment")
     private List<Attachment> attachment;
     @Expose
     @SerializedName("QaPost")
     private QaPost qaPost;
     @Expose
     @SerializedName("QaUserfavorite")
     private List<QaUserfavorite> qaUserfavorite;
     @Expose
     @SerializedName("QaUservote")
     private List<QaUservote> qaUservote;
     @Expose
     @SerializedName("0")
     private _0 _0;
     @Expose
     @SerializedName("User")
     private User user;

     /**
      * All three lists start empty, so a post with none of those keys gives empty lists. qaPost,
      * user and the "0" value stay null when their keys are absent.
      */
     public Post() {
          this.attachment = new ArrayList<>();
          this.qaUserfavorite = new ArrayList<>();
          this.qaUservote = new ArrayList<>();
     }

     public List<Attachment> getAttachment() {
          return this.attachment;
     }

     public QaPost getQaPost() {
          return this.qaPost;
     }

     public List<QaUserfavorite> getQaUserfavorite() {
          return this.qaUserfavorite;
     }

     public List<QaUservote> getQaUservote() {
          return this.qaUservote;
     }

     public User getUser() {
          return this.user;
     }
}
