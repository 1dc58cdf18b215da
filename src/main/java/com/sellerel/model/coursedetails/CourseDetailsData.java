/*
 * Wraps the CourseDetails of one course as a response payload.
 */
package com.sellerel.model.coursedetails;

public class CourseDetailsData {

    private CourseDetails courseDetails;

    public CourseDetails getCourseDetails() {
        return courseDetails;
    }
}
