/*
 * Wraps ForumDetailData in the shared Response type, read through getData.
 */
package com.sellerel.model.forum;

import com.sellerel.model.Response;

public class ForumDetailResponse extends Response {
     private ForumDetailData data;

     public ForumDetailData getData() {
          return this.data;
     }
}
