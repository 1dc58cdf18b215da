/*
 * One titled section of course details with its list of subsections; id and section_type are held
 * without getters.
 */
package com.sellerel.model.coursedetails;

import java.util.ArrayList;

public class CourseDetailsOptions {

    private String id;
    private String title;
    private String section_type;
    private ArrayList<CourseDetailsTabData> data;

    public ArrayList<CourseDetailsTabData> getData() {
        return data;
    }

    public String getTitle() {
        return title;
    }
}
