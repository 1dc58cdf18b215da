/*
 * Holds one user's favorite mark on a forum entity as Gson reads and writes it as JSON. Each field
 * is bound to the JSON key named in its SerializedName. All five values are strings, filled
 * through the setters, and only the user id can be read back.
 */
package com.sellerel.model.forum;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QaUserfavorite {

    /**
     * Expose only matters when Gson is built to exclude fields without it; a plain Gson instance
     * maps every field here either way.
     */
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * entityid and entitytype are set separately, so a record names its target only after both
     * setters have been called.
     */
    @SerializedName("entityid")
    @Expose
    private String entityid;
    @SerializedName("entitytype")
    @Expose
    private String entitytype;
    @SerializedName("nouserevents")
    @Expose
    private String nouserevents;
    @SerializedName("userid")
    @Expose
    private String userid;

    /**
     * 
     * @return
     *     The userid
     */
    public String getUserid() {
        return userid;
    }

    /**
     * 
     * @param entityid
     *     The entityid
     */
    public void setEntityid(String entityid) {
        this.entityid = entityid;
    }

    /**
     * 
     * @param entitytype
     *     The entitytype
     */
    public void setEntitytype(String entitytype) {
        this.entitytype = entitytype;
    }

    /**
     * 
     * @param nouserevents
     *     The nouserevents
     */
    public void setNouserevents(String nouserevents) {
        this.nouserevents = nouserevents;
    }

    /**
     * 
     * @param userid
     *     The userid
     */
    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * 
     * @param id
     *     The id
     */
    public void setId(String id) {
        this.id = id;
    }

}
