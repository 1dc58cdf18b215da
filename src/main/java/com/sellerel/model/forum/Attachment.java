/*
 * Gson-mapped description of a file attached to a forum post or comment. Each field is tied to a
 * JSON key by @SerializedName and marked with @Expose. Only description, dir, filename and
 * mimetype have getters.
 */
package com.sellerel.model.forum;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Attachment {
     @Expose
     @SerializedName("assets")
     private Object assets;
     /**
      * The JSON key is class, which is a Java keyword, so the field is named _class and the
      * annotation supplies the key.
      */
     @Expose
     @SerializedName("class")
     private String _class;
     @Expose
     @SerializedName("created")
     private String created;
     @Expose
     @SerializedName("description")
     private String description;
     @Expose
     @SerializedName("dir")
     private String dir;
     @Expose
     @SerializedName("filename")
     private String filename;
     /**
      * Declared Object, so Gson fills it with whatever shape the JSON holds: a Double for a
      * number, a String, a map or null. Callers must check the runtime type.
      */
     @Expose
     @SerializedName("filesize")
     private Object filesize;
     @Expose
     @SerializedName("foreign_id")
     private String foreignId;
     @Expose
     @SerializedName("height")
     private Object height;
     @Expose
     @SerializedName("id")
     private String id;
     @Expose
     @SerializedName("length")
     private Object length;
     @Expose
     @SerializedName("mimetype")
     private String mimetype;
     @Expose
     @SerializedName("modified")
     private String modified;
     @Expose
     @SerializedName("source_code")
     private String sourceCode;
     @Expose
     @SerializedName("thumb")
     private Object thumb;
     @Expose
     @SerializedName("width")
     private Object width;

     public String getDescription() {
          return this.description;
     }

     public String getDir() {
          return this.dir;
     }

     public String getFilename() {
          return this.filename;
     }

     public String getMimetype() {
          return this.mimetype;
     }
}
