/*
 * Holds one forum category as Gson reads it from JSON: title, slug, content, tags, position,
 * question count and back path. Only the category id and title have getters.
 */
package com.sellerel.model.forum;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserForums {

    @SerializedName("backpath")
    @Expose
    private String backpath;
    @SerializedName("categoryid")
    @Expose
    private String categoryid;
    @SerializedName("content")
    @Expose
    private String content;
    /**
     * parentid is an Object, so it keeps whichever JSON type arrives. A JSON number becomes a
     * Double, and a JSON null or missing key leaves it null.
     */
    @SerializedName("parentid")
    @Expose
    private Object parentid;
    @SerializedName("position")
    @Expose
    private String position;
    /**
     * qcount is text; parse it before doing arithmetic with it.
     */
    @SerializedName("qcount")
    @Expose
    private String qcount;
    @SerializedName("slug")
    @Expose
    private String slug;
    @SerializedName("tags")
    @Expose
    private String tags;
    @SerializedName("title")
    @Expose
    private String title;

    /**
     * 
     * @return
     *     The categoryid
     */
    public String getCategoryid() {
        return categoryid;
    }

    /**
     * 
     * @return
     *     The title
     */
    public String getTitle() {
        return title;
    }


}
