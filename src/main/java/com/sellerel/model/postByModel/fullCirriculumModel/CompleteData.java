/*
 * Groups one tab's content: a name, a display name, and the tabWiseData list of TabWiseData units
 * with their items. getWiseDataList returns null when the JSON has no tabWiseData key.
 */
package com.sellerel.model.postByModel.fullCirriculumModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CompleteData implements Serializable {

    @SerializedName("name")
    private String name;

    @SerializedName("display_name")
    private String display_name;

    @SerializedName("tabWiseData")
    private List<TabWiseData> wiseDataList;

    public String getDisplayName() {
        return display_name;
    }

    public String getName() {
        return name;
    }

    public List<TabWiseData> getWiseDataList() {
        return wiseDataList;
    }
}
