/*
 * Holds a unit header read from the Unit key of TabWiseData: an int id, a title, a description and
 * a unit type. unit_completed is kept as a String rather than a boolean, and is_installationGuide
 * as an int that is 0 when absent, so callers compare both against literal values.
 */
package com.sellerel.model.postByModel.fullCirriculumModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Unit implements Serializable {

    @SerializedName("unit_type")
    private String unit_type;

    @SerializedName("unit_completed")
    private String unit_completed;

    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    /**
     * The key mixes snake case and camel case, so the annotation must keep this exact spelling.
     */
    @SerializedName("is_installationGuide")
    private int is_installationGuide;


    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public int getIsInstallationGuide() {
        return is_installationGuide;
    }

    public String getTitle() {
        return title;
    }

    public String getUnitCompleted() {
        return unit_completed;
    }

    public String getUnitType() {
        return unit_type;
    }
}
