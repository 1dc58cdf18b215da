/*
 * Reports tab selection events by position, plus onTabsLoaded with the selected index and the list
 * of type names.
 */
package com.sellerel.callbacks;

import java.util.ArrayList;

public interface TabSelectionListener {

    void onTabSelected(int position);
    void onTabReselected(int position);
    void onTabUnselected(int position);
    void onTabsLoaded(int selected,ArrayList<String> types);
}
