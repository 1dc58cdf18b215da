/*
 * Base activity for social sign-in through Facebook or LinkedIn, ending in one call to the site's
 * social-login endpoint. onCreate logs signature hashes and registers a Facebook login callback
 * whose success path fetches the user's Graph profile. LinkedIn results arrive in onActivityResult
 * and trigger fetchLinkedInProfile. Each path maps the provider's profile into a JSON body tagged
 * with a "provider" key and passes it to postSocialLogin. The email and name fields are shared
 * state: the Facebook callback sets them, and the login reply handler saves them into encrypted
 * preferences.
 */
package com.sellerel.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import co.edureka.app.R;

import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.model.Response;
import com.sellerel.model.registration.Registration;
import com.sellerel.model.registration.RegistrationData;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import app.prefs.EncryptedPrefs;
import app.social.linkedin.ApiHelper;
import app.social.linkedin.SessionManager;
import app.social.linkedin.errors.ApiError;
import app.social.linkedin.listeners.ApiListener;
import app.social.linkedin.listeners.ApiResponse;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract, so only subclasses are created; they inherit the callback manager, the result routing
 * and the back handling below.
 */
public abstract class LoginOptionActivity extends EdurekaBaseActivity {

    /**
     * Created in onCreate and registered with the Facebook LoginManager. onActivityResult forwards
     * non-LinkedIn results to it, so it must exist before any result arrives.
     */
    public CallbackManager callbackManager;
    /**
     * When this is set and visible, a back press hides it instead of leaving the screen.
     */
    private WebView webView;
    private ArrayList<String> requiredScopeList = new ArrayList<>();
    /**
     * Profile values from the last Facebook Graph reply, written in onCompleted and read when
     * postSocialLogin saves the session.
     */
    String email,
            firstName,
            lastName;

    /**
     * Maps Facebook profile values to the endpoint's field names and tags the body with provider
     * "facebook", which postSocialLogin reads back. The Facebook callback passes "" rather than
     * null for missing values, so every key is present in the body it builds.
     */
    public JSONObject buildFacebookJson(String userID, String firstname, String lastname, String email,
                                        String dob, String gender, String countryCode, String city,
                                        String websiteUrl, String pictureUrl, String profileUrl) {
        JSONObject jsonPostData = new JSONObject();

        try {
            jsonPostData.put("identifier", userID);
            jsonPostData.put("firstName", firstname);
            jsonPostData.put("lastName", lastname);
            jsonPostData.put("email", email);
            jsonPostData.put("dob", dob);
            jsonPostData.put("gender", gender);
            jsonPostData.put("profileURL", profileUrl);
            jsonPostData.put("country", countryCode);
            jsonPostData.put("city", city);
            jsonPostData.put("webSiteURL", websiteUrl);
            jsonPostData.put("photoURL", pictureUrl);
            jsonPostData.put("provider", "facebook");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonPostData;
    }

    /**
     * Same shape for LinkedIn, with headline, industry and description in place of dob, gender and
     * website. JSONObject.put with a null value removes the key, so the null organization passed
     * by fetchLinkedInProfile leaves "description" out of the body.
     */
    private JSONObject buildLinkedInJson(String userID, String firstname, String lastname, String email,
                                         String heading, String industry, String countryCode, String city,
                                         String organization, String pictureUrl, String profileUrl) {
        JSONObject jsonPostData = new JSONObject();

        try {
            jsonPostData.put("identifier", userID);
            jsonPostData.put("firstName", firstname);
            jsonPostData.put("lastName", lastname);
            jsonPostData.put("email", email);
            jsonPostData.put("headline", heading);
            jsonPostData.put("industry", industry);
            jsonPostData.put("profileURL", profileUrl);
            jsonPostData.put("country", countryCode);
            jsonPostData.put("city", city);
            jsonPostData.put("description", organization);
            jsonPostData.put("photoURL", pictureUrl);
            jsonPostData.put("provider", "linkedin");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonPostData;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A request code of 0 is not routed anywhere.
        if (requestCode != 0) {
            // 3672 is the result of the LinkedIn sign-in flow; everything else goes to Facebook
            if (requestCode == 3672 && resultCode == Activity.RESULT_OK) {
                // The LinkedIn session manager gets the result before fetchLinkedInProfile issues
                // the profile request.
                SessionManager.getInstance(getApplicationContext()).onActivityResult(this, requestCode, resultCode, data);
                fetchLinkedInProfile();
            } else {
                // A 3672 result without RESULT_OK also lands here and goes to the Facebook
                // callback manager.
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        Log.d("LoginOptionActivity", "@Awd::OnBack WebView : " + webView);
        // With a web view present, the first back press hides it and only a press while it is GONE
        // leaves the screen; INVISIBLE counts as showing here.
        if(webView != null) {
            Log.d("LoginOptionActivity", "@Awd::OnBack WebView Visibility : " + webView.getVisibility());
            if (webView.getVisibility() == View.GONE) {
                super.onBackPressed();
            } else {
                webView.setVisibility(View.GONE);
            }
        } else {
            // Any IllegalStateException from the default back handling is caught and dropped, so
            // the press is ignored instead of crashing.
            try {
                super.onBackPressed();
            }
            catch (IllegalStateException e)
            {

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Computes a SHA digest of each signing certificate of the named package and logs it
            // in Base64. A missing package or algorithm only logs the exception name, and setup
            // continues.
            PackageInfo info = getPackageManager().getPackageInfo("co.edureka.app", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("Facebook", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Facebook", "PackageManager.NameNotFoundException");
        } catch (NoSuchAlgorithmException ex) {
            Log.e("Facebook", "NoSuchAlgorithmException");
        }

        // The callback manager must exist before registerCallback below and before any activity
        // result is forwarded to it.
        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onCancel() {
                Log.e("Facebook", "onCancel ");
            }

            @Override
            public void onError(FacebookException exception) {
                Log.e("Facebook", "onError " + exception.toString());
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                // A successful Facebook login does not sign in to the site yet. It starts an
                // asynchronous Graph "me" request for the listed fields, and only that request's
                // reply leads to postSocialLogin.
                AccessToken accessToken = loginResult.getAccessToken();
                Log.e("Facebook", "Sucess " + loginResult.getAccessToken().getToken());

                GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        Log.e("Facebook", object.toString());

                        try {
                            // Absent or JSON-null fields become "", so the shared fields are not
                            // null after these lines. "id" has no such guard: a missing id throws,
                            // the exception is logged, and nothing is posted.
                            email = object.isNull("email") ? "" : object.getString("email");
                            lastName = object.isNull("last_name") ? "" : object.getString("last_name");
                            firstName = object.isNull("first_name") ? "" : object.getString("first_name");
                            final String userId = "" + object.getString("id");
                            // An empty email stops the flow here with no message shown to the
                            // user.
                            if (email != null && !email.isEmpty()) {
                                // Country and city are sent empty, and the photo URL comes from
                                // the facebook_img_url string resource formatted with the user id.
                                JSONObject jsonPostData = buildFacebookJson(userId, firstName, lastName,
                                        email, (object.isNull("birthday") ? "" : object.getString("birthday")),
                                        (object.isNull("gender") ? "" : object.getString("gender")), "", "",
                                        (object.isNull("website") ? "" : object.getString("website")),
                                        getString(R.string.facebook_img_url, userId),
                                        (object.isNull("link") ? "" : object.getString("link")));

                                Log.e("Facebook", "Request data " + jsonPostData.toString());
                                postSocialLogin(jsonPostData);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                            Log.e("Facebook", e + "");
                        }
                    }
                });

                Bundle parameters = new Bundle();
                // The field list decides which keys can appear in the Graph reply; location is
                // requested but not read in onCompleted.
                parameters.putString("fields", "id,first_name,last_name,email,gender,birthday,location,link,website");
                request.setParameters(parameters);
                request.executeAsync();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Requests the signed-in member's profile from LinkedIn with a field selector, turns the reply
     * into a LinkedIn login body and posts it. API errors are ignored, so a failed request leaves
     * the screen unchanged.
     */
    public void fetchLinkedInProfile() {
        ApiHelper.getInstance(getApplicationContext()).getRequest(LoginOptionActivity.this, "https://api.linkedin.com/v1/people/~:(first-name,last-name,email-address,id,headline,location,industry,public-profile-url,picture-url)", new ApiListener() {
            @Override
            public void onApiSuccess(ApiResponse apiResponse) {
                JSONObject response = apiResponse.getResponseJson();
                String email,
                        firstname,
                        lastname,
                        description,
                        profileurl,
                        heading = "",
                        industry = "",
                        picture = "",
                        countryCode = "",
                        city = "",
                        id;

                try {
                    // These five keys are read with getString, which throws when a key is missing;
                    // the JSONException is then logged and nothing is posted.
                    email = response.getString("emailAddress");
                    firstname = response.getString("firstName");
                    lastname = response.getString("lastName");
                    id = response.getString("id");
                    description = null;
                    profileurl = response.getString("publicProfileUrl");

                    // Optional keys keep their "" defaults when absent.
                    if (response.has("headline")) {
                        heading = response.getString("headline");
                    }
                    if (response.has("industry")) {
                        industry = response.getString("industry");
                    }
                    // City is read from the location "name" only inside the country check. For
                    // example, {"name":"Greater Boston","country":{"code":"us"}} yields "us" and
                    // that name. A location with a name but no country leaves both values empty.
                    if (response.has("location")) {
                        JSONObject jsonLocation = response.getJSONObject("location");
                        if (jsonLocation.has("country")) {
                            JSONObject jsonCountry = jsonLocation.getJSONObject("country");
                            if (jsonCountry.has("code")) {
                                countryCode = jsonCountry.getString("code");
                            }
                            if (jsonLocation.has("name")) {
                                city = jsonLocation.getString("name");
                            }
                        }
                    }
                    if (response.has("pictureUrl")) {
                        picture = response.getString("pictureUrl");
                    }

                    // Arguments follow buildLinkedInJson's order, so the null description fills
                    // its organization slot.
                    JSONObject jsonPostData = buildLinkedInJson(id, firstname, lastname, email, heading, industry, countryCode, city, description, picture, profileurl);
                    postSocialLogin(jsonPostData);
                } catch (JSONException e) {
                    Log.e("Learnhub", "Json exception : " + e.getMessage());
                }
            }

            @Override
            public void onApiError(ApiError error) {
                // Do nothing
            }
        });
    }

    /**
     * Posts a social-login body and applies the reply. Status 200 with a profile saves the session
     * and finishes. Status 408 hands the body to WelcomeActivity and finishes. Any other status,
     * or a null reply or data, does nothing and leaves this screen open.
     */
    public void postSocialLogin(final JSONObject requestBody) {
        Log.e("PostInfo", "shown here");
        com.clevertap.android.sdk.CleverTapAPI.getDefaultInstance(getApplicationContext());

        ApiRequestHelper.sendRequest(LoginOptionActivity.this, "https://www.learnhub.example/api/1.0/users/socialLogin", requestBody, Registration.class, new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                Registration registration = (Registration) response;

                if (registration != null) {
                    RegistrationData registrationData = registration.getData();

                    if (registrationData != null) {
                        if (registrationData.getStatus() == 200 && registrationData.getUserProfile() != null) {
                            // save session
                            EncryptedPrefs.putString(LoginOptionActivity.this, "edureka", "sid", registrationData.getUserProfile().getSid());
                            // Names and email come from the shared fields set by the Facebook
                            // callback, while sid, mobile, userId and token come from the server
                            // profile.
                            EncryptedPrefs.putString(LoginOptionActivity.this, "edureka", "first_name", firstName);
                            EncryptedPrefs.putString(LoginOptionActivity.this, "edureka", "last_name", lastName);
                            EncryptedPrefs.putString(LoginOptionActivity.this, "edureka", "mobile", registrationData.getUserProfile().getMobile());
                            String userID = registrationData.getUserProfile().getUserId();
                            EncryptedPrefs.putString(LoginOptionActivity.this, "edureka", "userId", userID);
                            // Read before the email is overwritten, then compared with the server
                            // profile's email. A mismatch with an existing stored value clears the
                            // download records.
                            String oldEmail = EncryptedPrefs.getString(LoginOptionActivity.this, "edureka", "email", null);
                            EncryptedPrefs.putString(LoginOptionActivity.this, "edureka", "email", email);
                            EncryptedPrefs.putString(LoginOptionActivity.this, "edureka", "token", registrationData.getUserProfile().getToken());

                            if (oldEmail != null && !oldEmail.equals(registrationData.getUserProfile().getEmail()))
                                AppUtils.clearDownloadRecords(LoginOptionActivity.this);

                            // The provider tag is read back from the request body ("facebook" or
                            // "linkedin", depending on which builder made it) and stays "" if the
                            // key is missing.
                            String provider = "";
                            try {
                                provider = requestBody.getString("provider");
                            } catch (JSONException e) {
                                Log.e(getClass().getName(), e.getMessage());
                            }

                            AppUtils.pushRegistrationProfile(LoginOptionActivity.this, registrationData, provider);
                            finish();
                        } else if (registrationData.getStatus() == 408) {
                            Intent intent = new Intent(LoginOptionActivity.this, WelcomeActivity.class);
                            // The request body is passed on as its JSON text under "data".
                            intent.putExtra("data", requestBody.toString());
                            startActivity(intent);
                            finish();
                        }
                    }
                }
            }
        });
    }
}
