/*
 * Lists the three states a panel can report: expanded, collapsed and idle.
 */
package com.sellerel.utils;

public enum PanelState {
    EXPANDED, COLLAPSED, IDLE
}
