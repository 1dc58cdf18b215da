/*
 * Extends the shared Response with a MyCourseData payload held in data.
 */
package com.sellerel.model.mycourse;

import com.sellerel.model.Response;

public class MyCourseResponse extends Response {

    private MyCourseData data;
}
