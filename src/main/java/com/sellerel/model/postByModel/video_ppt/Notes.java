/*
 * One note as a flat record of strings, including ids for its course, unit and module, a time
 * value and a title, plus an isOpen flag. Every id stays a String, so callers must parse it for
 * numeric use. NotesModels groups these records into parent and child lists.
 */
package com.sellerel.model.postByModel.video_ppt;

import com.sellerel.model.Response;

import java.io.Serializable;

public class Notes extends Response implements Serializable {

    private String id;
    private String description;
    private String unit_id;
    private String module_id;
    private String module_no;
    private String slide_no;
    private String time;
    private String course_id;
    private String module_category_id;
    private String module_type_id;
    private String units_order;
    private String is_assignment;
    private String user_id;
    private String tab;
    private String parent_id;
    private String created_at;
    private String updated_at;
    private String status;
    private String title;
    private String module;
    public String getTime() {
        return time;}
    public String getId() {
        return id;}
    public String getDescription() {
        return description;}
    public String getModule() {
        return module;}
    public String getModuleId() {
        return module_id;
    }
    public String getUnitId() {
        return unit_id;
    }
    public String getCourseId() {
        return course_id;
    }
    /**
     * Returns u_title, declared below; field order does not matter in Java.
     */
    public String getUTitle() {
        return u_title;
    }
    /**
     * Defaults to false, and no method here changes it.
     */
    private boolean isOpen;
    private String u_title;
}
