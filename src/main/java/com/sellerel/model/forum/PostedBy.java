/*
 * A post author's id, names, email, username and image name as Strings, with no accessors.
 */
package com.sellerel.model.forum;

public class PostedBy {
     private String display_name;
     private String email;
     private String first_name;
     private String id;
     private String image_name;
     private String last_name;
     private String username;
}
