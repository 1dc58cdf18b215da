/*
 * Wraps FeedbackData in the shared Response type; the payload has no accessor.
 */
package com.sellerel.model.feedback;

import com.sellerel.model.Response;

public class FeedbackResponse extends Response {
     private FeedbackData data;
}
