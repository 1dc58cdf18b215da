/*
 * Wraps ForumLikeData under the JSON key data in the shared Response type, read through getData.
 */
package com.sellerel.model.forum;

import com.sellerel.model.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ForumLikeResponse extends Response {
     @Expose
     @SerializedName("data")
     private ForumLikeData data;

     public ForumLikeData getData() {
          return this.data;
     }
}
