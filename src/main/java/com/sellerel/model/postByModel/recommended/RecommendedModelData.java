/*
 * One recommended entry: price and final price as strings, a wishlist flag, and the nested
 * "Course" object.
 */
package com.sellerel.model.postByModel.recommended;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RecommendedModelData implements Serializable {

    @SerializedName("price")
    private String price;

    @SerializedName("final_price")
    private String final_price;

    /**
     * Stays false when the key is absent.
     */
    @SerializedName("is_wishlist")
    private boolean is_wishlist;

    @SerializedName("Course")
    private RecommandedCourses recommandedCourses;

}
