/*
 * One group of courses from the MyCourses list, with a tab name, a timestamp, a master id and its
 * list of Courses.
 */
package com.sellerel.model.postByModel.myClasses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MyCourses implements Serializable {

    @SerializedName("TabName")
    private String tabName;

    @SerializedName("TimeStamp")
    private String timeStamp;

    @SerializedName("MasterID")
    private String masterID;

    private boolean isSelected;

    @SerializedName("Courses")
    private List<Courses> courses;

    public List<Courses> getCourses() {
        return courses;
    }

    public String getMasterID() {
        return masterID;
    }

    public String getTabName() {
        return tabName;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
