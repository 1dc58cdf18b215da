package com.sellerel.model.forum;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The object under the key "0" of a post or comment: its reply count, as a string of digits.
 */
public class _0 {
     @Expose
     @SerializedName("replyCount")
     private String replyCount;

     public String getReplyCount() {
          return this.replyCount;
     }
}
