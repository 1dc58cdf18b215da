/*
 * Holds the classes array as a list of ClassSceduleData; the list is null, not empty, when the
 * classes key is missing.
 */
package com.sellerel.model.postByModel.fullCirriculumModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ClassesModel implements Serializable {

    @SerializedName("classes")
    private List<ClassSceduleData> classSceduleDataList;


    public List<ClassSceduleData> getClassSceduleDataList() {
        return classSceduleDataList;
    }

}
