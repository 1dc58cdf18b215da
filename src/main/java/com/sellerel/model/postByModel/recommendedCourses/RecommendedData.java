/*
 * Wraps one RecommendedCourses value as an element of RecommendedCoursesModel's list.
 */
package com.sellerel.model.postByModel.recommendedCourses;

public class RecommendedData {

    private RecommendedCourses recommendedCourses;
}
