/*
 * Wraps the personal library response, exposing its message and a PersonalLibData data section
 * whose UserData splits entries into files, folders and links.
 */
package com.sellerel.model.postByModel.fullCirriculumModel;

import com.sellerel.model.Response;

public class PersonalLibModel extends Response {

    private String code;
    private String message;
    private PersonalLibData data;
    private String status;


    public PersonalLibData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
