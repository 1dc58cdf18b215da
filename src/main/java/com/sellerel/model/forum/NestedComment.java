/*
 * A reply under a comment: the QaAnswer body and its User, both mapped by Gson, plus a local
 * showCommentBox flag.
 */
package com.sellerel.model.forum;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NestedComment {
     @Expose
     @SerializedName("QaAnswer")
     private QaAnswer qaAnswer;
     private boolean showCommentBox;
     @Expose
     @SerializedName("User")
     private User user;

     public NestedComment() {
          this.showCommentBox = false;
     }

     public QaAnswer getQaAnswer() {
          return this.qaAnswer;
     }

     public User getUser() {
          return this.user;
     }

     public boolean isShowCommentBox() {
          return this.showCommentBox;
     }

     public void setShowCommentBox(boolean showCommentBox) {
          this.showCommentBox = showCommentBox;
     }
}
