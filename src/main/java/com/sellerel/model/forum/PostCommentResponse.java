/*
 * Wraps PostCommentData under the JSON key data in the shared Response type, read through getData.
 */
package com.sellerel.model.forum;

import com.sellerel.model.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PostCommentResponse extends Response {
     @Expose
     @SerializedName("data")
     private PostCommentData data;

     public PostCommentData getData() {
          return this.data;
     }
}
