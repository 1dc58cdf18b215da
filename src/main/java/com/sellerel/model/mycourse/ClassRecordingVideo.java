/*
 * Public-field holder for one recorded class video: its course, module and unit, its length, its
 * last player position and a preview image. The Long fields may be null.
 */
package com.sellerel.model.mycourse;

public class ClassRecordingVideo {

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
