/*
 * Holds a single course id string inside a RecommendedData entry.
 */
package com.sellerel.model.postByModel.recommendedCourses;

public class RecommendedCourses {

    private String id;
}
