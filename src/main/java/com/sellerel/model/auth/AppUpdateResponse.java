/*
 * Carries an AppUpdateData payload in data, which is exposed through its getter.
 */
package com.sellerel.model.auth;

import com.sellerel.model.Response;

public class AppUpdateResponse extends Response {
    private AppUpdateData data;

    public AppUpdateData getData() {
        return data;
    }


}
