/*
 * Stand-in for the LinkedIn Mobile SDK's ApiResponse (repackaged as app.social.linkedin): the JSON
 * body of a LinkedIn API answer.
 */
package app.social.linkedin.listeners;

import org.json.JSONObject;

public class ApiResponse {
    private final JSONObject responseJson;

    public ApiResponse(JSONObject responseJson) {
        this.responseJson = responseJson;
    }

    public JSONObject getResponseJson() {
        return responseJson;
    }
}
