/*
 * Launch screen that makes sure an API token is stored before opening the first real screen.
 * onCreate caches the WebView user agent on first run. When a token is already saved, it waits one
 * second; otherwise, with a network connection, it posts device details to the auth endpoint.
 * handleAuthResponse stores the token and expiry on status 200 and continues; any other outcome,
 * or no network, shows an error dialog whose Ok button finishes this activity. openNextScreen
 * picks HomeActivity or WalkthroughActivity from the stored session and overview flags.
 */
package com.sellerel.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import co.edureka.app.R;

import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.model.Response;
import com.sellerel.model.auth.Auth;
import com.sellerel.model.auth.AuthData;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;

import app.prefs.EncryptedPrefs;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends EdurekaBaseActivity {

    /**
     * A null Auth, null data or any status other than 200 all end in the same general error
     * dialog.
     */
    private void handleAuthResponse(Response response) {
        Auth auth = (Auth) response;

        if (auth != null) {
            AuthData data = auth.getData();

            if (data != null && data.getStatus() == 200) {
                // Save token and expiry
                EncryptedPrefs.putString(this,
                        "edureka",
                        "token",
                        data.getToken());
                EncryptedPrefs.putLong(this,
                        "edureka",
                        "expiry",
                        data.getExpiry());
                openNextScreen();
            } else {
                showErrorDialog(getString(R.string.error_general));
            }
        } else {
            showErrorDialog(getString(R.string.error_general));
        }
    }

    /**
     * Body for the auth call: an API key, the device name, the Android version, the app version
     * name and a fixed app type "AND".
     */
    private JSONObject buildAuthJson() {
        JSONObject jsonPostData = new JSONObject();

        try {
            jsonPostData.put("apikey", "YOUR_API_KEY");
            jsonPostData.put("device", AppUtils.getDeviceName());
            jsonPostData.put("os", AppUtils.getAndroidVersion());
            jsonPostData.put("APPVERSION", AppUtils.getAppVersionName(this));
            jsonPostData.put("MOBILEAPPTYPE", "AND");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonPostData;
    }

    /**
     * HomeActivity is chosen when a session id is stored or the "overview" flag is true; only a
     * user with neither sees WalkthroughActivity. This activity then finishes, so back does not
     * return to the launch screen.
     */
    private void openNextScreen() {
        Intent intent;
        String sessionId = EncryptedPrefs.getString(this,
                "edureka",
                "sid",
                null);
        boolean appLaunched = EncryptedPrefs.getBoolean2(this,
                "edureka",
                "overview",
                false);

        if (sessionId != null)
            intent = new Intent(this, HomeActivity.class);
        else if (appLaunched)
            intent = new Intent(this, HomeActivity.class);
        else
            intent = new Intent(this, WalkthroughActivity.class);
        startActivity(intent);
        finish();
    }

    private void scheduleNextScreen() {
        // One-shot timer: the task cancels its own timer, so the timer's thread ends after the
        // single run 1000 ms later.
        final Timer timer = new Timer();

        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                timer.cancel();
                openNextScreen();
            }
        }, 1000L);
    }

    public void showErrorDialog(String errorData) {
        // Any exception while building or showing the dialog is printed, and the activity stays as
        // it is.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.app_name));
            builder.setMessage(errorData);
            final AlertDialog dialog = builder.create();

            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog2, int id) {
                    dialog.dismiss();
                    // Pressing Ok finishes this activity.
                    finish();
                }
            });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Remove the window background.
        getWindow().setBackgroundDrawable(null);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // let the window draw the system bar backgrounds
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.black));
        }

        setContentView(R.layout.activity_main);

        String ua = EncryptedPrefs.getString(this,
                "edureka",
                "ua",
                null);

        // Only a launch with no cached user agent builds a WebView; its default user agent string
        // is stored so later launches skip that step.
        if (ua == null) {
            WebView webView = new WebView(this);
            ua = webView.getSettings().getUserAgentString();

            EncryptedPrefs.putString(this,
                    "edureka",
                    "ua",
                    ua);
        }

        String token = EncryptedPrefs.getString(this,
                "edureka",
                "token",
                null);
        EncryptedPrefs.getLong2(this,
                "edureka",
                "expiry",
                0L);

        if (token != null) { // Token has been loaded already
            scheduleNextScreen();
        } else { // Fetch token and store to SharedPreferences.
            // Without a connection, no request is made and the error dialog is the only way
            // forward.
            if (AppUtils.isNetworkConnected(this)) {
                ApiRequestHelper.sendRequest(this, "https://www.learnhub.example/api/1.0/authapi", buildAuthJson(), Auth.class, new ResponseCallback() {
                    @Override
                    public void onResponse(Response response) {
                        handleAuthResponse(response);
                    }
                });
            } else {
                showErrorDialog(getString(R.string.error_internet));
            }
        }
    }
}
