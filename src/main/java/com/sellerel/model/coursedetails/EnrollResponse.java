/*
 * A Response whose payload is EnrollData carrying the redirect string.
 */
package com.sellerel.model.coursedetails;

import com.sellerel.model.Response;

public class EnrollResponse extends Response {

    private EnrollData data;

    public EnrollData getData() {
        return data;
    }
}
