/*
 * Gson-mapped body of a forum question, using the same JSON keys as QaAnswer plus details. Several
 * keys are typed differently from QaAnswer: title, tags and hotness are Strings here, while
 * lastip, lastuserid, notify, parentid and updatetype are Object. Counts such as upvotes and views
 * arrive as Strings. Getters cover content, created, postid, title, upvotes and userid.
 */
package com.sellerel.model.forum;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QaPost {
     @Expose
     @SerializedName("acount")
     private String acount;
     @Expose
     @SerializedName("amaxvote")
     private String amaxvote;
     @Expose
     @SerializedName("categoryid")
     private String categoryid;
     @Expose
     @SerializedName("catidpath1")
     private String catidpath1;
     @Expose
     @SerializedName("catidpath2")
     private Object catidpath2;
     @Expose
     @SerializedName("catidpath3")
     private Object catidpath3;
     @Expose
     @SerializedName("closedbyid")
     private Object closedbyid;
     @Expose
     @SerializedName("content")
     private String content;
     @Expose
     @SerializedName("cookieid")
     private Object cookieid;
     @Expose
     @SerializedName("created")
     private String created;
     @Expose
     @SerializedName("createip")
     private String createip;
     /**
      * Declared Object, so Gson fills it with a String, Double, List, map or null, depending on
      * the JSON.
      */
     @Expose
     @SerializedName("details")
     private Object details;
     @Expose
     @SerializedName("downvotes")
     private String downvotes;
     @Expose
     @SerializedName("flagcount")
     private String flagcount;
     @Expose
     @SerializedName("format")
     private String format;
     @Expose
     @SerializedName("freshdesk_id")
     private String freshdeskId;
     @Expose
     @SerializedName("hotness")
     private String hotness;
     /**
      * Boxed Boolean that is null when is_private is missing. Boolean.TRUE.equals(isPrivate) gives
      * false for null, whereas unboxing would throw.
      */
     @Expose
     @SerializedName("is_private")
     private Boolean isPrivate;
     @Expose
     @SerializedName("lastip")
     private Object lastip;
     @Expose
     @SerializedName("lastuserid")
     private Object lastuserid;
     @Expose
     @SerializedName("lastviewip")
     private Object lastviewip;
     @Expose
     @SerializedName("moved")
     private Boolean moved;
     @Expose
     @SerializedName("name")
     private Object name;
     @Expose
     @SerializedName("netvotes")
     private String netvotes;
     @Expose
     @SerializedName("notify")
     private Object notify;
     @Expose
     @SerializedName("parentid")
     private Object parentid;
     @Expose
     @SerializedName("postid")
     private String postid;
     @Expose
     @SerializedName("selchildid")
     private Object selchildid;
     /**
      * A single String rather than a list, so any splitting into separate tags is left to the
      * caller.
      */
     @Expose
     @SerializedName("tags")
     private String tags;
     @Expose
     @SerializedName("ticket_feedback")
     private Object ticketFeedback;
     @Expose
     @SerializedName("title")
     private String title;
     @Expose
     @SerializedName("type")
     private String type;
     @Expose
     @SerializedName("under_process")
     private String underProcess;
     @Expose
     @SerializedName("updated")
     private String updated;
     @Expose
     @SerializedName("updatetype")
     private Object updatetype;
     /**
      * Text of the upvote count, read by getUpvotes and replaced by setUpvotes.
      */
     @Expose
     @SerializedName("upvotes")
     private String upvotes;
     @Expose
     @SerializedName("user_course_module_id")
     private String userCourseModuleId;
     @Expose
     @SerializedName("userid")
     private String userid;
     @Expose
     @SerializedName("views")
     private String views;

     public String getContent() {
          return this.content;
     }

     public String getCreated() {
          return this.created;
     }

     public String getPostid() {
          return this.postid;
     }

     public String getTitle() {
          return this.title;
     }

     public String getUpvotes() {
          return this.upvotes;
     }

     public String getUserid() {
          return this.userid;
     }

     /**
      * The only setter in the class, so upvotes is the one field a caller can change after
      * mapping. The value is stored as given; for example, "4" after a count of "3" is raised by
      * one.
      */
     public void setUpvotes(String upvotes) {
          this.upvotes = upvotes;
     }
}
