/*
 * Groups the courses of one category under that category's name; both values are returned as held,
 * null if unset.
 */
package com.sellerel.model.course;

import java.util.ArrayList;

public class CourseData {

    private String categoryName;
    private ArrayList<Course> courses;

    public String getCategoryName() {
        return categoryName;
    }

    public ArrayList<Course> getCourses() {
        return courses;
    }
}
