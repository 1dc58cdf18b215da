/*
 * A comment author's id, names and image name as Strings, with no accessors.
 */
package com.sellerel.model.forum;

public class CommentUser {
     private String first_name;
     private String id;
     private String image_name;
     private String last_name;
}
