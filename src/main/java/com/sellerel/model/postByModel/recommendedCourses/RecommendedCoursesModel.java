/*
 * Extends Response with a list of RecommendedData entries, each wrapping one RecommendedCourses.
 */
package com.sellerel.model.postByModel.recommendedCourses;

import com.sellerel.model.Response;

import java.util.List;

public class RecommendedCoursesModel extends Response {

    private List<RecommendedData> recommendedDataList;

}
