/*
 * Holds a searchList of courses and returns that same list.
 */
package com.sellerel.model.course;

import java.util.ArrayList;

public class TopSearchData {

    private ArrayList<Course> searchList;

    public ArrayList<Course> getSearchList() {
        return searchList;
    }
}
