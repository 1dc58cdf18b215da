/*
 * Stand-in for the LinkedIn Mobile SDK's ApiListener (repackaged as app.social.linkedin): the
 * outcome of a LinkedIn API request.
 */
package app.social.linkedin.listeners;

import app.social.linkedin.errors.ApiError;

public interface ApiListener {
    void onApiSuccess(ApiResponse apiResponse);

    void onApiError(ApiError error);
}
