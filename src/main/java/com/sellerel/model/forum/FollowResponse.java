/*
 * Wraps Follow in the shared Response type, read through getData.
 */
package com.sellerel.model.forum;

import com.sellerel.model.Response;

public class FollowResponse extends Response {
     private Follow data;

     public Follow getData() {
          return this.data;
     }
}
