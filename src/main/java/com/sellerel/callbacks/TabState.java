/*
 * Mutable snapshot of a tab bar: the list of tabs, their count, the selected index and tab, a tab
 * id and a title. Each setter writes one field on its own, so nothing keeps tabCount equal to
 * tabs.size() or selectedTab equal to the tab at selectedIndex, and callers must set them
 * together. setTabs stores the list it is given without copying it.
 */
package com.sellerel.callbacks;

import com.sellerel.model.postByModel.fullCirriculumModel.TabData;

import java.util.List;

public class TabState {
    public int getSelectedIndex() {
        return selectedIndex;
    }

    public int getTabId() {
        return tabId;
    }

    public TabData getSelectedTab() {
        return selectedTab;
    }

    public List<TabData> getTabs() {
        return tabs;
    }

    public String getTitle() {
        return title;
    }

    public int getTabCount() {
        return tabCount;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    public void setSelectedTab(TabData selectedTab) {
        this.selectedTab = selectedTab;
    }

    public void setTabs(List<TabData> tabs) {
        this.tabs = tabs;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTabCount(int tabCount) {
        this.tabCount = tabCount;
    }


    private int tabCount;
    private String title;
    private int selectedIndex;
    private int tabId;
    private TabData selectedTab;
    private List<TabData> tabs;

}
