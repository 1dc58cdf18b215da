/*
 * A Response whose payload is the CourseListData with courses and counts.
 */
package com.sellerel.model.course;

import com.sellerel.model.Response;

public class CourseListResponse extends Response {

    private CourseListData data;

    public CourseListData getData() {
        return data;
    }
}
