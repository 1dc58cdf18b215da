/*
 * Holds integer lists parsed by Gson, one under the key "individual" and one for each numeric key.
 * Java field names cannot start with a digit, so @SerializedName binds each numeric key to a field
 * with an underscore prefix. Each such field is read by a getter named after its key, for example
 * "456" by get456. A key missing from the JSON leaves its list null.
 */
package com.sellerel.model.postByModel.myClasses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Gradient implements Serializable {

    @SerializedName("individual")
    private ArrayList<Integer> individual;

    @SerializedName("456")
    private ArrayList<Integer> _456;

    @SerializedName("457")
    private ArrayList<Integer> _457;

    @SerializedName("468")
    private ArrayList<Integer> _468;

    @SerializedName("474")
    private ArrayList<Integer> _474;

    @SerializedName("478")
    private ArrayList<Integer> _478;

    @SerializedName("479")
    private ArrayList<Integer> _479;

    @SerializedName("482")
    private ArrayList<Integer> _482;

    public ArrayList<Integer> getIndividual() {
        return individual;
    }

    public ArrayList<Integer> get456() {
        return _456;
    }

    public ArrayList<Integer> get457() {
        return _457;
    }

    public ArrayList<Integer> get468() {
        return _468;
    }

    public ArrayList<Integer> get474() {
        return _474;
    }

    public ArrayList<Integer> get478() {
        return _478;
    }

    public ArrayList<Integer> get479() {
        return _479;
    }

    public ArrayList<Integer> get482() {
        return _482;
    }
}
