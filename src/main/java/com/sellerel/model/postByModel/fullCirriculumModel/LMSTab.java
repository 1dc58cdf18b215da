/*
 * Describes one LMS tab with a name, an icon string and a route string; getTabName is its only
 * getter.
 */
package com.sellerel.model.postByModel.fullCirriculumModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LMSTab implements Serializable {

    @SerializedName("tabName")
    private String tabName;

    @SerializedName("icon")
    private String icon;

    @SerializedName("route")
    private String route;


    public String getTabName() {
        return tabName;
    }
}
