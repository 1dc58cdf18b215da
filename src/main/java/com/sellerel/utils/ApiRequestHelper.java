/*
 * Sends JSON requests through a shared Volley queue by two routes. sendRequest ties delivery to
 * the activity and to the fragment in frame_container: it handles a data.status of 405, caches two
 * course responses, hides progress indicators and turns errors into a null callback.
 * sendSimpleRequest only forwards the parsed result and leaves errors to the caller's listener.
 * Both build an AuthenticatedRequest subclass whose getHeaders reads the stored values from
 * encrypted preferences each time it runs. getNetworkType classifies the active connection on its
 * own.
 */
package com.sellerel.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import co.edureka.app.R;

import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.callbacks.VolleyErrorHandler;
import com.sellerel.model.Response;
import com.sellerel.ui.activities.EdurekaBaseActivity;
import com.sellerel.fragments.BaseFragment;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;

import app.helpers.ToastHelper;
import app.net.GsonRequest;
import app.net.VolleyQueue;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import app.prefs.EncryptedPrefs;

/**
 * Builds requests that carry the app version, device id and user agent. The stored token and sid
 * are added for every URL except the two course-listing endpoints. Requests are handed to
 * VolleyQueue.add.
 */
public class ApiRequestHelper {
    /**
     * Does nothing when activity is null, so no request is queued and the callback never fires.
     * The activity must be an AppCompatActivity, since the cast is unchecked. The fragment in
     * R.id.frame_container is looked up once, here, and that same instance is used on delivery
     * even if another fragment has replaced it by then.
     */
    public static void sendRequest(final Activity activity, final String url, final JSONObject json, final Class responseClass, final ResponseCallback callback) {


        // A null body is passed on as null, not as the text null.
        String strJson = (json != null ? json.toString() : null);
        Log.e("Coursely", "Request : " + url);
        Log.d("Coursely", "Request json: " + strJson);


        if (activity != null) {
            Fragment activeFragment = ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(R.id.frame_container);
            VolleyErrorHandler volleyErrorHandler = new VolleyErrorHandler(activity, activeFragment);

            // The anonymous subclass closes over url, json, callback, activity and activeFragment,
            // so each queued request keeps its own values for delivery.
            AuthenticatedRequest<Response> request = new AuthenticatedRequest<Response>(url, strJson, responseClass, volleyErrorHandler) {
                @Override
                protected void deliverResponse(Response response) {
                    Response responseObj = response;
                    try {

                        // The bytes of the network response are parsed as JSON, and data.status is read from them.
                        if (networkResponse != null && networkResponse.data != null) {
                            // The raw body is decoded with the platform default charset,
                            // separately from the parsed Response object.
                            String jsonString = new String(networkResponse.data);
                            try {
                                // Any failure here, such as a body without a data object or
                                // without an integer status, is swallowed by the inner catch, and
                                // the flow goes on to caching as if the status were not 405.
                                JSONObject jsonObject = new JSONObject(jsonString);
                                jsonObject = jsonObject.getJSONObject("data");
                                int status = jsonObject.getInt("status");

                                // On 405 the server message is shown as a toast, except for the
                                // notifications endpoint, and null is stored as sid. The return
                                // skips caching, hiding progress and the callback, so the caller
                                // gets no response for this request.
                                if (status == 405) {
                                    if (!url.endsWith("/api/1.0/notifications")) {
                                        ToastHelper.show(activity, jsonObject.getString("message"));
                                        logNetworkState(activity);
                                    }

                                    EncryptedPrefs.putString(activity, "edureka", "sid", null);
                                    return;
                                }

                            } catch (Exception ignored) {
                            }

                            // some cache methods
                            if (url.endsWith("/api/1.0/user_courses/getMyCourses")) {
                                // The raw body is cached under the URL. For course details the key
                                // appends the courseId from the request body: a URL ending in
                                // myCourseDetails with courseId 42 is stored under that URL
                                // followed by 42.
                                AppUtils.writeCachedJson(activity, jsonString, url);
                            } else if (url.endsWith("/api/1.0/lms_content/myCourseDetails")) {
                                // If json is null or has no courseId, the exception goes to the
                                // outer catch and the cache write is skipped, but delivery below
                                // still runs.
                                AppUtils.writeCachedJson(activity, jsonString, url + json.get("courseId"));
                            }
                        }

                    } catch (Exception ex1) {
                        ex1.printStackTrace();
                    }

                    // Kept in its own try so that a failure while caching cannot stop progress
                    // hiding and the callback.
                    try {
                        if ((activity instanceof EdurekaBaseActivity)) {
                            // For these three endpoints the activity's progress indicator is not
                            // hidden here.
                            if (!url.endsWith("/api/1.0/courses/searchList")
                                    && !url.endsWith("/api/1.0/users/updateProfile")
                                    && !url.endsWith("/api/1.0/users/userProfile"))
                                ((EdurekaBaseActivity) activity).hideProgress();
                        }

                        if (callback != null) {

                            // The callback runs before the fragment's progress is hidden. An
                            // exception thrown by the callback is caught below, and the fragment's
                            // hideProgress is then skipped.
                            callback.onResponse(responseObj);
                        }

                        // activeFragment is cast to BaseFragment without a check, and a failing
                        // cast lands in the catch below.
                        if (activeFragment != null) {
                            ((BaseFragment) activeFragment).hideProgress();
                        }

                    } catch (Exception ex1) {
                        ex1.printStackTrace();
                    }
                }

                @Override
                public void deliverError(VolleyError error) {
                    // super.deliverError runs first. In Volley's Request it hands the error to the
                    // listener given to the constructor, here the VolleyErrorHandler, so that
                    // handler acts before the callback.
                    super.deliverError(error);

                    try {
                        // make the callback null on error to capture the callback also
                        if (callback != null) {
                            // A null response is how the callback learns that the request failed,
                            // so callbacks must accept null.
                            callback.onResponse(null);
                        }

                        // Only a ClassCastException is caught here. When the fragment is a
                        // BaseFragment it is asked to refresh its data after the failure.
                        BaseFragment baseFragment = (BaseFragment) activeFragment;

                        if (baseFragment != null) baseFragment.onRefreshData();

                    } catch (ClassCastException cce) {
                        Log.e("Util exception", cce.getMessage());
                    }
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // A new map is built on each call from values read now, not when the request
                    // was created.
                    Map<String, String> headers = new HashMap<String, String>();

                    String token = EncryptedPrefs.getString(activity, "edureka", "token", null);
                    String sid = EncryptedPrefs.getString(activity, "edureka", "sid", null);
                    String ua = EncryptedPrefs.getString(activity, "edureka", "ua", null);

                    Log.d("Coursely", "Request token set: " + (token != null));
                    Log.d("Coursely", "Request sid set: " + (sid != null));
                    Log.d("Coursely", "Request device id: " + AppUtils.getAndroidId(activity));
                    Log.d("Coursely", "Request userAgent: " + ua);

                    headers.put("APPVERSION", AppUtils.getAppVersionName(activity));
                    headers.put("MOBILEAPPTYPE", "AND");
                    headers.put("DEVID", AppUtils.getAndroidId(activity));

                    // contains is used rather than endsWith, so the match still holds when a query
                    // string follows the path.
                    if (!getUrl().contains("/api/2.0/courses/getNewCourses")
                            && !getUrl().contains("/api/2.0/courses/courseListing")) {

                        // A missing token or sid leaves its header out rather than sending an
                        // empty value.
                        if (token != null) {
                            headers.put("AUTH-TOKEN", token);
                        }
                        if (sid != null) {
                            headers.put("SID", sid);
                        }
                    }

                    // Unlike AUTH-TOKEN and SID, UA is put unconditionally, so a missing stored ua
                    // leaves a null value under this key.
                    headers.put("UA", ua);

                    Log.d("Coursely", "Request Header: " + url + headers.keySet());

                    return headers;
                }

            };

            // Only queues the request; the overrides above run later, when Volley delivers the
            // result.
            VolleyQueue.add(request);

        }
    }


    /**
     * Variant for callers holding only a Context. A null context queues nothing. There is no
     * status check, caching or progress handling, and failures go only to the supplied
     * errorHandler.
     */
    public static void sendSimpleRequest(final Context context, final String url, final JSONObject json, final Class responseClass, final ResponseCallback callback, final com.android.volley.Response.ErrorListener errorHandler) {


        String strJson = (json != null ? json.toString() : null);
        Log.e("Coursely", "Request : " + url);
        Log.d("Coursely", "Request json: " + strJson);


        if (context != null) {

            AuthenticatedRequest<Response> request = new AuthenticatedRequest<Response>(url, strJson, responseClass, errorHandler) {
                @Override
                protected void deliverResponse(Response response) {
                    Response responseObj = response;
                    try {

                        if (networkResponse != null && networkResponse.data != null) {
                            String jsonString = new String(networkResponse.data);
                        }

                    } catch (Exception ex1) {
                        ex1.printStackTrace();
                    }

                    try {
                        if (callback != null) {

                            callback.onResponse(responseObj);
                        }

                    } catch (Exception ex1) {
                        ex1.printStackTrace();
                    }
                }

                @Override
                public void deliverError(VolleyError error) {
                    // The callback is not called on error, so it receives nothing for a failed
                    // request.
                    super.deliverError(error);

                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Follows the same header rules as sendRequest's getHeaders, reading
                    // preferences through the given context.
                    Map<String, String> headers = new HashMap<String, String>();

                    String token = EncryptedPrefs.getString(context, "edureka", "token", null);
                    String sid = EncryptedPrefs.getString(context, "edureka", "sid", null);
                    String ua = EncryptedPrefs.getString(context, "edureka", "ua", null);

                    Log.d("Coursely", "Request token set: " + (token != null));
                    Log.d("Coursely", "Request sid set: " + (sid != null));
                    Log.d("Coursely", "Request device id: " + AppUtils.getAndroidId(context));
                    Log.d("Coursely", "Request userAgent: " + ua);

                    headers.put("APPVERSION", AppUtils.getAppVersionName(context));
                    headers.put("MOBILEAPPTYPE", "AND");
                    headers.put("DEVID", AppUtils.getAndroidId(context));

                    if (!getUrl().contains("/api/2.0/courses/getNewCourses")
                            && !getUrl().contains("/api/2.0/courses/courseListing")) {

                        if (token != null) {
                            headers.put("AUTH-TOKEN", token);
                        }
                        if (sid != null) {
                            headers.put("SID", sid);
                        }
                    }

                    headers.put("UA", ua);

                    Log.d("Coursely", "Request Header: " + url + headers.keySet());

                    return headers;
                }

            };

            VolleyQueue.add(request);

        }
    }

    private static void logNetworkState(final Context context) {
    }

    /**
     * Returns NONE, WIFI, MOBILE or UNKNOWN. NONE covers both no active network and a network that
     * exists but is not connected, so a connecting WIFI network still reports NONE.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();

        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) return "NONE";
        if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) return "WIFI";

        if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "MOBILE";
        }
        // if not wifi and not mobile, it's an unknown network
        return "UNKNOWN";
    }

    /**
     * Both helpers build through this class, so setShouldCache(false) applies to every request they send.
     */
    abstract static class AuthenticatedRequest<T> extends GsonRequest<T> {

        public AuthenticatedRequest(String url,
                                    String jsonRequest, Class<T> clazz,
                                    com.android.volley.Response.ErrorListener errorListener) {
            super(url, jsonRequest, clazz, errorListener);

            // Volley then neither serves this request from its disk cache nor stores its response
            // there; the writeCachedJson calls in sendRequest are the only caching.
            setShouldCache(false);
        }
    }

}
