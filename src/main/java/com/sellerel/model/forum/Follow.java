/*
 * Result of a follow request: a message and a boxed Integer status, which is null when the JSON
 * omits it.
 */
package com.sellerel.model.forum;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Follow {
     @Expose
     @SerializedName("message")
     private String message;
     @Expose
     @SerializedName("status")
     private Integer status;

     public String getMessage() {
          return this.message;
     }

     public Integer getStatus() {
          return this.status;
     }
}
