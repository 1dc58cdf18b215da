/*
 * Holds a list of Comment in a field that is also named Comment.
 */
package com.sellerel.model.forum;

import com.sellerel.model.Data;

import java.util.ArrayList;

public class CommentData extends Data {
     private ArrayList<Comment> Comment;

     public ArrayList<Comment> getComment() {
          return this.Comment;
     }
}
