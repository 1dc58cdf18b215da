/*
 * Links one course id to a course type, with all values as strings.
 */
package com.sellerel.model.askaquestion;

public class CourseType {
    public String id;
    public String courseId;
    public String courseType;
}
