/*
 * Gson maps the reply's "data" array into unitsList. code, status and message bind by their field
 * names and have no getters, so callers read only the unit list.
 */
package com.sellerel.model.VideoPlayer;

import com.sellerel.model.Response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HighLightGroupResponse extends Response {
    int code;
    String status;
    String message;
    @SerializedName("data")
    ArrayList<UnitDetails> unitsList;

    public ArrayList<UnitDetails> getUnitsList() {
        return unitsList;
    }




}
