package com.sellerel.model.mycourse;

/**
 * Public-field record of a recently watched unit video: course, module and unit ids and names,
 * length, last position and preview image. The Long fields may be null.
 */
public class RecentlyWatchedVideo {
    public String courseId;
    public String courseName;
    public String moduleId;
    public String moduleName;
    public String unitId;
    public String unitName;
    public String highlightGrp;
    public Long totalVideoLength;
    public Long lastPlayerPosition;
    public String previewImageUrl;
}
