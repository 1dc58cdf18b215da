/*
 * Mutable holder for a FullCirriculumModel and a title; both start null and the setters store
 * whatever they are given.
 */
package com.sellerel.callbacks;

import com.sellerel.model.postByModel.fullCirriculumModel.FullCirriculumModel;

public class CurriculumHolder {

    private FullCirriculumModel curriculum;
    private String title;

    public FullCirriculumModel getCurriculum() {
        return curriculum;
    }

    public String getTitle() {
        return title;
    }

    public void setCurriculum(FullCirriculumModel curriculum) {
        this.curriculum = curriculum;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
