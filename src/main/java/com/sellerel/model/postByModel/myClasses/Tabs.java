/*
 * Describes one entry of the Tabs list: its id, display title, a purchased flag kept as an int,
 * and a course group. The selection state and the two icon values have no @SerializedName. Callers
 * set them, and until then they stay false and 0.
 */
package com.sellerel.model.postByModel.myClasses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Tabs implements Serializable {

    @SerializedName("id")
    private String tabId;

    @SerializedName("display_title")
    private String display_title;

    @SerializedName("purchased")
    private int purchased;

    @SerializedName("course_group")
    private String course_group;

    private boolean isSelected;

    /**
     * These two ints have no JSON key; getSelectedIcon and getUnSelectedIcon return 0 until the
     * matching setter stores a value.
     */
    private int selectedIcon;

    private int unSelectedIcon;

    public String getCourseGroup() {
        return course_group;
    }

    public String getDisplayTitle() {
        return display_title;
    }

    public int getPurchased() {
        return purchased;
    }

    public int getSelectedIcon() {
        return selectedIcon;
    }

    public String getTabId() {
        return tabId;
    }

    public int getUnSelectedIcon() {
        return unSelectedIcon;
    }

    public boolean getSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSelectedIcon(int selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    public void setUnSelectedIcon(int unSelectedIcon) {
        this.unSelectedIcon = unSelectedIcon;
    }
}
