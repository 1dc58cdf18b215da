/*
 * Holds the LMS section, read from capitalized JSON keys: a list of LMSTab entries from Tabs, the
 * tabToOpen string, and CompleteData entries from CompleteData, each grouping a tab's TabWiseData
 * units. Lists whose keys are missing stay null.
 */
package com.sellerel.model.postByModel.fullCirriculumModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CirriculumLMSData implements Serializable {

    @SerializedName("Tabs")
    private List<LMSTab> lmsTabList;

    @SerializedName("tabToOpen")
    private String tabToOpen;

    @SerializedName("CompleteData")
    private List<CompleteData> completeDataList;



    public List<CompleteData> getCompleteDataList() {
        return completeDataList;
    }

    public List<LMSTab> getLmsTabList() {
        return lmsTabList;
    }

    public String getTabToOpen() {
        return tabToOpen;
    }
}
