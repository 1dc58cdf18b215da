/*
 * Wraps a response whose data is a ClassesModel holding the class schedule list; getData is its
 * only getter here.
 */
package com.sellerel.model.postByModel.fullCirriculumModel;

import com.sellerel.model.Response;

public class ClassScheduleModel extends Response {

    private String code;
    private String status;
    private String message;
    private ClassesModel data;

    public ClassesModel getData() {
        return data;
    }


}
