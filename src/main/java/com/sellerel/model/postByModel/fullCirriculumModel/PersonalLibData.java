/*
 * Wraps the user_data object of the personal library response as a UserData that holds the file,
 * folder and link lists.
 */
package com.sellerel.model.postByModel.fullCirriculumModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PersonalLibData implements Serializable {

    @SerializedName("user_data")
    private UserData userData;


    public UserData getUserData() {
        return userData;
    }
}
