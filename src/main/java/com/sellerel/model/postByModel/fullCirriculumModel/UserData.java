/*
 * Splits the personal library's user_data into three lists of TypeData keyed file, folder and
 * link. Any list whose key is missing stays null rather than empty, so callers check before
 * iterating.
 */
package com.sellerel.model.postByModel.fullCirriculumModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserData implements Serializable {

    @SerializedName("file")
    private List<TypeData> fileDataList;

    @SerializedName("folder")
    private List<TypeData> folderDataList;

    @SerializedName("link")
    private List<TypeData> linkDataList;


    public List<TypeData> getFileDataList() {
        return fileDataList;
    }

    public List<TypeData> getFolderDataList() {
        return folderDataList;
    }

    public List<TypeData> getLinkDataList() {
        return linkDataList;
    }
}
