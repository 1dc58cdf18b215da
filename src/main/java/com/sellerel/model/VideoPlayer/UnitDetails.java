/*
 * One unit of grouped video content, read by Gson from id, highlight_group, title and its "module"
 * array of VideoModuleDetails. The id set by the constructor is the unit's identity. The module
 * list and title can be replaced after parsing.
 */
package com.sellerel.model.VideoPlayer;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UnitDetails {
    @SerializedName("id")
    int id;
    @SerializedName("highlight_group")
    String highlightGroup;
    @SerializedName("title")
    String title;
    @SerializedName("module")
    ArrayList<VideoModuleDetails> modules;

    public UnitDetails(int id){
        this.id=id;
    }

    public int getId() {
        return id;
    }


    public ArrayList<VideoModuleDetails> getModules() {
        return modules;
    }

    public void setModules(ArrayList<VideoModuleDetails> modules) {
        this.modules = modules;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Equality rests on the id alone, so list lookups such as contains or indexOf find a unit by
     * id whatever its title or modules. Any other type, including null, is unequal.
     */
    @Override
    public boolean equals(Object obj) {

        if (obj instanceof UnitDetails) {
            UnitDetails person = (UnitDetails) obj;
            return person.getId() == this.id;
        } else {
            return false;
        }
    }
}
