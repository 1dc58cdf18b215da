/*
 * A Response whose payload is a list of CourseData, one group of courses per category.
 */
package com.sellerel.model.course;

import com.sellerel.model.Response;

import java.util.ArrayList;

public class CourseResponse extends Response {

    private ArrayList<CourseData> data;

    public ArrayList<CourseData> getData() {
        return data;
    }
}
