/*
 * Gson-mapped body of a row used by Comment and NestedComment, with each field tied to a JSON key
 * through @SerializedName. Counts such as upvotes, downvotes, netvotes and views arrive as
 * Strings, because Gson stores a JSON number in a String field as its text: 3 becomes "3". Fields
 * declared Object take whatever shape the JSON holds, including null. Only content, created,
 * postid, upvotes and userid have getters.
 */
package com.sellerel.model.forum;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QaAnswer {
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
     /**
      * catidpath2 and catidpath3 are Object while catidpath1 is a String, so a caller must check
      * their runtime type before using them.
      */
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
     private Object hotness;
     /**
      * Boxed Boolean that is null when is_private is missing; unboxing it directly would throw
      * NullPointerException.
      */
     @Expose
     @SerializedName("is_private")
     private Boolean isPrivate;
     @Expose
     @SerializedName("lastip")
     private String lastip;
     @Expose
     @SerializedName("lastuserid")
     private String lastuserid;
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
     private String notify;
     @Expose
     @SerializedName("parentid")
     private String parentid;
     @Expose
     @SerializedName("postid")
     private String postid;
     @Expose
     @SerializedName("selchildid")
     private Object selchildid;
     @Expose
     @SerializedName("tags")
     private Object tags;
     @Expose
     @SerializedName("ticket_feedback")
     private Object ticketFeedback;
     /**
      * title is Object here but String in QaPost, so code that reads it as text cannot be shared
      * between the two classes.
      */
     @Expose
     @SerializedName("title")
     private Object title;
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
     private String updatetype;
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

     /**
      * Returns the raw String. Integer.parseInt("3") gives 3, but a null or non-numeric value
      * throws, so callers need a guard.
      */
     public String getUpvotes() {
          return this.upvotes;
     }

     public String getUserid() {
          return this.userid;
     }
}
