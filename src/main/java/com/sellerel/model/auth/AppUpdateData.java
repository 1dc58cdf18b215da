/*
 * Extends Data with an update flag, current and app version strings and a force-update flag. Only
 * currentVersion and forceUpdate have getters.
 */
package com.sellerel.model.auth;

import com.sellerel.model.Data;

public class AppUpdateData extends Data {
    private  boolean flag;
    private  String currentVersion,appVersion;
    private  boolean forceUpdate;

    public  String getCurrentVersion() {
        return currentVersion;
    }

    public  boolean isForceUpdate() {
        return forceUpdate;
    }

}
