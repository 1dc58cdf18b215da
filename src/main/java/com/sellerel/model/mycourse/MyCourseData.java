/*
 * Extends the shared Data with a list of MyCourseDetails entries and a CourseData under
 * Recommended.
 */
package com.sellerel.model.mycourse;

import com.sellerel.model.Data;
import com.sellerel.model.course.CourseData;

import java.util.ArrayList;

public class MyCourseData extends Data {

    private ArrayList<MyCourseDetails> myCourseList;

    private CourseData Recommended;


}
