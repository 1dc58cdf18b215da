/*
 * Wraps a response whose data is a GradeData; FullCirriculumDataModel stores a whole instance of
 * it through setGradeModel.
 */
package com.sellerel.model.postByModel.fullCirriculumModel;

import com.sellerel.model.Response;

public class GradeModel extends Response {

    private String code;
    private String status;
    private String message;
    private GradeData data;

    public GradeData getData() {
        return data;
    }
}
