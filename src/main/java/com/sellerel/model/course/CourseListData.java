/*
 * Extends Data with a course list, which may arrive under either of two fields, plus a total count
 * and a search count that stay 0 when not set.
 */
package com.sellerel.model.course;

import com.sellerel.model.Data;

import java.util.ArrayList;

public class CourseListData extends Data {

    private ArrayList<Course> courseList;
    private ArrayList<Course> courses;
    private int totalCount;
    private int searchCount;

    public int getTotalCount() {
        return totalCount;
    }

    // Falls back to "courses" when the response carries no "courseList"
    public ArrayList<Course> getCourseList() {
        return courseList == null ? courses : courseList;
    }

    public int getSearchCount() {
        return searchCount;
    }
}
