/*
 * Course type name, corporate marker and type id attached to a course.
 */
package com.sellerel.model.askaquestion;

public class Meta {
    public String courseType;
    public Integer isCorp;
    public String courseTypeId;
}
