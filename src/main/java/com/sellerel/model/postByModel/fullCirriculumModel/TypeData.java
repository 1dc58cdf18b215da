/*
 * Describes one personal library entry in UserData's file, folder or link lists: the title,
 * description, id and path as strings, and an int type that defaults to 0 when absent.
 */
package com.sellerel.model.postByModel.fullCirriculumModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TypeData implements Serializable {

    @SerializedName("title")
    private String title;

    @SerializedName("type")
    private int type;

    @SerializedName("description")
    private String description;

    @SerializedName("id")
    private String id;

    @SerializedName("path")
    private String path;


    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
