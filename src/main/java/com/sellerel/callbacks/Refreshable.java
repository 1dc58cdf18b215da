/*
 * Callback with no arguments, used to ask for a refresh.
 */
package com.sellerel.callbacks;

public interface Refreshable {
    void onRefresh();
}
