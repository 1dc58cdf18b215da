/*
 * Callback that receives a single Response object from the app's model package.
 */
package com.sellerel.callbacks;

import com.sellerel.model.Response;

public interface ResponseCallback {
    public void onResponse(Response response);
}
