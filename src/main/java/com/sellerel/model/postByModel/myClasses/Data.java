/*
 * Groups the lists Gson parses under the keys MyCourses, BatchData, Tabs and FreeCourses, plus one
 * Gradient object, on top of Response. The getters hand back the parsed lists themselves, which
 * stay null when their key is absent.
 */
package com.sellerel.model.postByModel.myClasses;

import com.sellerel.model.Response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Data extends Response implements Serializable {

    @SerializedName("MyCourses")
    private List<MyCourses> myCoursesList;

    @SerializedName("BatchData")
    private List<BatchData> batchDataList;

    @SerializedName("Tabs")
    private List<Tabs> tabsList;

    @SerializedName("FreeCourses")
    private List<FreeClassesModel> freeCoursesList;

    @SerializedName("Gradient")
    private Gradient gradient;

    public List<FreeClassesModel> getFreeCoursesList() {
        return freeCoursesList;
    }

    public Gradient getGradient() {
        return gradient;
    }

    public List<MyCourses> getMyCoursesList() {
        return myCoursesList;
    }

    public List<Tabs> getTabsList() {
        return tabsList;
    }
}
