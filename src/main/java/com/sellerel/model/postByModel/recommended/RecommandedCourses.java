/*
 * Empty serializable holder for a "Course" object; Gson keeps none of its keys.
 */
package com.sellerel.model.postByModel.recommended;

import java.io.Serializable;

public class RecommandedCourses implements Serializable {
}
