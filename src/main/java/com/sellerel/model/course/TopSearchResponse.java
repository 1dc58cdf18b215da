/*
 * A Response whose payload is TopSearchData with its list of courses.
 */
package com.sellerel.model.course;

import com.sellerel.model.Response;

public class TopSearchResponse extends Response {

    private TopSearchData data;

    public TopSearchData getData() {
        return data;
    }
}
