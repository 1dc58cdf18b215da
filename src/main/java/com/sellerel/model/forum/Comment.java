/*
 * One forum comment as Gson maps it: the answer body, its author, any vote, its attachments and a
 * value under the JSON key "0". nestedComments and showComment carry no @Expose and are changed
 * through their own setters.
 */
package com.sellerel.model.forum;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Comment {
     @Expose
     @SerializedName("Attachment")
     private List<Attachment> attachment;
     private List<NestedComment> nestedComments;
     @Expose
     @SerializedName("0")
     private _0 _0;
     @Expose
     @SerializedName("QaAnswer")
     private QaAnswer qaAnswer;
     @Expose
     @SerializedName("QaUservote")
     private QaUservote qaUservote;
     private boolean showComment;
     @Expose
     @SerializedName("User")
     private User user;

     /**
      * Starts with an empty attachment list and showComment false, so a comment with no Attachment
      * key still gives a non-null list. nestedComments stays null until it is set.
      */
     public Comment() {
          this.attachment = new ArrayList<>();
          this.showComment = false;
     }

     /**
      * Returns the value read from the JSON key "0".
      */
     public _0 getRecord() {
          return this._0;
     }

     public List<Attachment> getAttachment() {
          return this.attachment;
     }

     public List<NestedComment> getNestedComments() {
          return this.nestedComments;
     }

     public QaAnswer getQaAnswer() {
          return this.qaAnswer;
     }

     public QaUservote getQaUservote() {
          return this.qaUservote;
     }

     public User getUser() {
          return this.user;
     }

     public boolean isShowComment() {
          return this.showComment;
     }

     public void setNestedComments(List<NestedComment> nestedComments) {
          this.nestedComments = nestedComments;
     }

     public void setShowComment(boolean showComment) {
          this.showComment = showComment;
     }
}
