/*
 * Wraps the "data" array of CourseCategory items. The list starts null and has no getter in this
 * class.
 */
package com.sellerel.model.askaquestion;

import com.sellerel.model.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CourseCategoryResponse extends Response {

    @SerializedName("data")
    @Expose
    private ArrayList<CourseCategory> data = null;

}
