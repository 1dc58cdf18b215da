/*
 * Head post of a forum detail view, mapped by Gson from the same keys that Post uses. Unlike in
 * Post, QaUserfavorite and QaUservote map to single objects here, so a JSON array under either key
 * would not fit these fields.
 */
package com.sellerel.model.forum;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PostInfo {
     @Expose
     @SerializedName("Attachment")
     private List<Attachment> attachment;
     @Expose
     @SerializedName("QaPost")
     private QaPost qaPost;
     @Expose
     @SerializedName("QaUserfavorite")
     private QaUserfavorite qaUserfavorite;
     @Expose
     @SerializedName("QaUservote")
     private QaUservote qaUservote;
     @Expose
     @SerializedName("User")
     private User user;

     /**
      * Only attachment starts empty; every other field stays null when its key is absent.
      */
     public PostInfo() {
          this.attachment = new ArrayList<>();
     }

     public List<Attachment> getAttachment() {
          return this.attachment;
     }

     public QaPost getQaPost() {
          return this.qaPost;
     }

     public QaUserfavorite getQaUserfavorite() {
          return this.qaUserfavorite;
     }

     public QaUservote getQaUservote() {
          return this.qaUservote;
     }

     public User getUser() {
          return this.user;
     }
}
