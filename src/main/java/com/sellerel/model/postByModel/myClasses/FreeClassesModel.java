/*
 * Describes a free-course offer: a count, a list of OfferCount entries and a paid course id. Data
 * holds a list of these under FreeCourses, and a Courses object can hold one through
 * setFreeClassesModel.
 */
package com.sellerel.model.postByModel.myClasses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FreeClassesModel implements Serializable {

    @SerializedName("offer_count")
    private int offerCount;

    @SerializedName("offer_course_list")
    private List<OfferCount> offerCountList;

    @SerializedName("paid_course_id")
    private int paid_course_id;

    public int getOfferCount() {
        return offerCount;
    }

    public List<OfferCount> getOfferCountList() {
        return offerCountList;
    }

    public int getPaidCourseId() {
        return paid_course_id;
    }

}
