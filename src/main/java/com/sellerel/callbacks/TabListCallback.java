/*
 * Callback that is handed the list of TabData once the tabs are available.
 */
package com.sellerel.callbacks;

import com.sellerel.model.postByModel.fullCirriculumModel.TabData;

import java.util.List;

public interface TabListCallback {
    void onTabsReceived(List<TabData> tabs);
}
