/*
 * Response that carries the review payload in its data field.
 */
package com.sellerel.model.review;

import com.sellerel.model.Response;

public class ReviewResponse extends Response{

    private ReviewData data;

    public ReviewData getData() {
        return data;
    }
}
