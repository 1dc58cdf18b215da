/*
 * Wraps ForumData in the shared Response type, read through getData.
 */
package com.sellerel.model.forum;

import com.sellerel.model.Response;

public class ForumDataResponse extends Response {
     private ForumData data;

     public ForumData getData() {
          return this.data;
     }
}
