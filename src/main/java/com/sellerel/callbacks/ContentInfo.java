/*
 * Mutable holder that pairs a content item's id and title with a TabState; every field starts null
 * and the setters store values unchecked.
 */
package com.sellerel.callbacks;

public class ContentInfo {
    public String getTitle() {
        return title;
    }

    public TabState getTabState() {
        return tabState;
    }

    public String getContentId() {
        return contentId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTabState(TabState tabState) {
        this.tabState = tabState;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    private String title;
    private TabState tabState;
    private String contentId;

}
