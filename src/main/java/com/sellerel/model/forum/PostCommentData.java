/*
 * Reply to posting a comment: a message with no getter, and a boxed status that is null when
 * missing.
 */
package com.sellerel.model.forum;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PostCommentData {
     @Expose
     @SerializedName("message")
     private String message;
     @Expose
     @SerializedName("status")
     private Integer status;

     public Integer getStatus() {
          return this.status;
     }
}
