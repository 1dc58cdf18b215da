/*
 * A Response whose payload is ClassFeedbackData, the holder of the feedback question list.
 */
package com.sellerel.model.classfeedback;

import com.sellerel.model.Response;

public class ClassFeedbackResponse extends Response {

    private ClassFeedbackData data;

    public ClassFeedbackData getData() {
        return data;
    }
}
