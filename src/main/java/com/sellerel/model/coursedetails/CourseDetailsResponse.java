/*
 * A Response whose payload is CourseDetailsData wrapping one CourseDetails.
 */
package com.sellerel.model.coursedetails;

import com.sellerel.model.Response;

public class CourseDetailsResponse extends Response {

    private CourseDetailsData data;

    public CourseDetailsData getData() {
        return data;
    }
}
