/*
 * Reply listing the nested comments under one comment, with a message and a status; message has no
 * getter.
 */
package com.sellerel.model.forum;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class NestedCommentData {
     @Expose
     @SerializedName("message")
     private String message;
     @Expose
     @SerializedName("nestedComments")
     private List<NestedComment> nestedComments;
     @Expose
     @SerializedName("status")
     private Integer status;

     /**
      * Starts with an empty list, so a reply without nestedComments still yields a list rather
      * than null.
      */
     public NestedCommentData() {
          this.nestedComments = new ArrayList<>();
     }

     public List<NestedComment> getNestedComments() {
          return this.nestedComments;
     }

     public Integer getStatus() {
          return this.status;
     }
}
