/*
 * A question with its answers, best answers, tags and favourite entry, all in capitalised fields
 * with no accessors.
 */
package com.sellerel.model.forum;

import java.util.ArrayList;

public class ForumDetails {
     private ArrayList<Answer> Answers;
     private ArrayList<String> BestAnswer;
     private String CurrentCommunityName;
     private FavQuestion FavQuestion;
     private Question Question;
     private ArrayList<String> Tags;
     private boolean comments;
}
