/*
 * One course record with public fields for its titles, description, skills, images, rating,
 * counts, live and self-paced markers, official partner details and a Meta block. Several fields
 * that read as flags, such as isLive and isSelfpaced, are strings, while isMaster is an Integer.
 */
package com.sellerel.model.askaquestion;

import java.util.List;

public class CourseCategory {
    public String slug;
    public String uploadCurriculum;
    public Integer coursesMasterNo;
    public Integer isMaster;
    public String whythiscourseTitle;
    public String descriptionText;
    /**
     * The nested lists start null, so code reading a record whose payload omitted them must check
     * for null first.
     */
    public List<CourseType> courseType = null;
    public String analyticsTitle;
    public String displayTitle;
    public String isLive;
    public Integer learnersCount;
    public List<Category> categories = null;
    public String liveDate;
    public String description;
    public String courseTypeClp;
    public String skills;
    public Integer coursesMasterSkills;
    public String officialTextVisible;
    public String officialPartnerImage;
    public String officialPartnerText;
    public String isSelfpaced;
    public String imagename;
    public Integer rating;
    public String imageUrl;
    public Integer courseGroup;
    public Integer id;
    public String certificateTitle;
    public Meta meta;
}
