/*
 * Response subclass holding a Data payload; of its fields, only data has a getter.
 */
package com.sellerel.model.postByModel.myClasses;

import com.sellerel.model.Response;

public class MyCoursesModel extends Response {

    private String status;

    private String message;

    private String code;

    private Data data;

    private String course_status;

    public Data getData() {
        return data;
    }
}
