/*
 * Extends Data with a single redirect string, returned as held.
 */
package com.sellerel.model.coursedetails;

import com.sellerel.model.Data;

public class EnrollData extends Data {

    private String redirect;

    public String getRedirect() {
        return redirect;
    }
}
