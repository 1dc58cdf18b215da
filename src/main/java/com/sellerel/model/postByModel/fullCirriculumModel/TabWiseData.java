/*
 * Pairs one Unit with the list of TabData items that belong to it.
 */
package com.sellerel.model.postByModel.fullCirriculumModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TabWiseData implements Serializable {

    @SerializedName("Unit")
    private Unit unit;

    @SerializedName("TabData")
    private List<TabData> tabData;

    /**
     * Has no annotation, so unless the JSON has a visible key it starts false and changes only
     * through setVisible.
     */
    private boolean visible;


    public List<TabData> getTabData() {
        return tabData;
    }

    public Unit getUnit() {
        return unit;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean visible){
        this.visible = visible;
    }

}
