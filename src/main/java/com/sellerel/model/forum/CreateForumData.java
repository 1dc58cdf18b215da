/*
 * Reply to creating a forum entry: the new forum_id, a message and a status code.
 */
package com.sellerel.model.forum;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateForumData {
     @Expose
     @SerializedName("forum_id")
     private String forum_id;
     @Expose
     @SerializedName("message")
     private String message;
     @Expose
     @SerializedName("status")
     private Integer status;

     /**
      * Trims surrounding whitespace from the id. forum_id must be non-null, or trim throws
      * NullPointerException.
      */
     public String getForumId() {
          return this.forum_id.trim();
     }

     public String getMessage() {
          return this.message;
     }

     public Integer getStatus() {
          return this.status;
     }
}
