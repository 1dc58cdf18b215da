/*
 * A notification entry made of four String fields with no accessors, so only reflection fills or
 * reads it.
 */
package com.sellerel.model.feedback;

public class Notification {
     private String description;
     private String id;
     private String schedule_time;
     private String url;
}
