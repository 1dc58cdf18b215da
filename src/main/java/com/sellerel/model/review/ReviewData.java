/*
 * Data payload with a list of reviews and a separate count. The count is stored on its own and is
 * not derived from the list size.
 */
package com.sellerel.model.review;

import com.sellerel.model.Data;

import java.util.ArrayList;

public class ReviewData extends Data {

    private ArrayList<Review> Reviews;
    private int count;

    public int getCount() {
        return count;
    }

    public ArrayList<Review> getReviews() {
        return Reviews;
    }
}
