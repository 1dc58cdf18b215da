/*
 * Feedback payload of a count and a Notification list, reachable only through reflection.
 */
package com.sellerel.model.feedback;

import com.sellerel.model.Data;

import java.util.ArrayList;

public class FeedbackData extends Data {
     private int count;
     private ArrayList<Notification> notifications;
}
