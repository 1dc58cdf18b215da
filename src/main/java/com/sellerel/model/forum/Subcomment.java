/*
 * Wraps the single value Gson reads from the JSON key subcomments. It stays a plain string, and
 * getSubcomments returns it unchanged.
 */
package com.sellerel.model.forum;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Subcomment {

    @SerializedName("subcomments")
    @Expose
    private String subcomments;

    /**
     * 
     * @return
     *     The subcomments
     */
    public String getSubcomments() {
        return subcomments;
    }


}
