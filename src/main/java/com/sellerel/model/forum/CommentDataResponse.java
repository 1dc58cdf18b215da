/*
 * Wraps CommentData in the shared Response type and returns it through getData.
 */
package com.sellerel.model.forum;

import com.sellerel.model.Response;

public class CommentDataResponse extends Response {
     private CommentData data;

     public CommentData getData() {
          return this.data;
     }
}
