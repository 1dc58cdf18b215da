/*
 * One entry of a forum list, holding only the UserForums object read from the key userForums.
 */
package com.sellerel.model.forum;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Forum {
     @Expose
     @SerializedName("userForums")
     private UserForums userForums;

     public UserForums getUserForums() {
          return this.userForums;
     }
}
