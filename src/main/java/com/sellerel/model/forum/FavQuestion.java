/*
 * Four String fields for a favourite entry, with no accessors.
 */
package com.sellerel.model.forum;

public class FavQuestion {
     private String entityid;
     private String entitytype;
     private String nouserevents;
     private String userid;
}
