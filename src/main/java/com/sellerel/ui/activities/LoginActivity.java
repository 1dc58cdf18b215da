/*
 * Signs a user in with email and password, then sends them on to the screen they came from. A
 * click on the login button runs validateInputs, stores the typed email, and posts buildLoginJson
 * to the login endpoint; the callback passes the parsed Registration to handleLoginResponse. On
 * success, saveSession writes the session fields to encrypted preferences. The launchSource read
 * in onCreate then picks the next activity and its extras, and this activity finishes. A failed
 * status shows the server message and leaves the form open for another try.
 */
package com.sellerel.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.method.PasswordTransformationMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import co.edureka.app.R;

import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.model.Response;
import com.sellerel.model.registration.Registration;
import com.sellerel.model.registration.RegistrationData;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;

import app.prefs.EncryptedPrefs;
import app.core.validation.EmailValidator;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends EdurekaBaseActivity implements View.OnClickListener {

    private EditText emailInput;
    private EditText passwordInput;
    private Button loginButton;
    /**
     * Plain view that takes focus when showHidePassword moves focus off the password field.
     */
    private TextView dummyView;
    /**
     * Code read from the "red" extra in onCreate, 0 when absent; after a successful login,
     * handleLoginResponse switches on it to choose where to go next.
     */
    private int launchSource;
    /**
     * The label's current text, "Show" or "Hide", is the toggle state that showHidePassword reads.
     */
    private TextView showHideLabel;

    /**
     * Handles the login reply from the ApiRequestHelper callback. A null Registration or null data
     * does nothing. Status 200 with a user profile counts as success; any other status counts as
     * failure and shows the server message as a toast.
     */
    private void handleLoginResponse(Response response) {
        Registration registration = (Registration)response;

        if (registration != null) {
            RegistrationData registrationData = registration.getData();

            if (registrationData != null) {
                if (registrationData.getStatus() == 200 && registrationData.getUserProfile() != null) {
                    trackEvent("success");
                    saveSession(this, registration);

                    // Each launchSource value maps to a destination and a set of extras copied
                    // from this activity's own intent, mostly under renamed keys: the incoming
                    // "courseId" is forwarded as "course_id". Source 0, or any value not listed
                    // below, opens nothing and simply finishes, so the user lands back on the
                    // previous screen.
                    if (launchSource == 10) {
                        Intent intent = new Intent(LoginActivity.this, UpdateProfileActivity.class);
                        intent.putExtra("data", true);
                        startActivity(intent);
                    } else if (launchSource == 3) {
                        Intent intent = new Intent(this, CourseDetailsActivity.class);
                        String courseid = getIntent().getStringExtra("courseId");
                        int batch = getIntent().getIntExtra("batchId", 0);
                        intent.putExtra("from", 3);
                        intent.putExtra("course_id", courseid);
                        intent.putExtra("batch", batch);
                        intent.putExtra("data", true);
                        startActivity(intent);
                    } else if (launchSource == 4) {
                        Intent intent = new Intent(this, CourseDetailsActivity.class);
                        String courseid = getIntent().getStringExtra("courseId");
                        intent.putExtra("from", 4);
                        intent.putExtra("course_id", courseid);
                        intent.putExtra("data", true);
                        startActivity(intent);
                    } else if (launchSource != 0) {
                        if (launchSource == 2) {
                            Intent intent = new Intent(this, CourseDetailsActivity.class);
                            intent.putExtra("course_id", getIntent().getStringExtra("courseId"));
                            intent.putExtra("from", 2);
                            intent.putExtra("data", true);
                            startActivity(intent);
                        } else if (launchSource == 1) {
                            Intent intent = new Intent(this, HomeActivity.class);
                            String courseId = getIntent().getStringExtra("courseId");
                            int coursePosition = getIntent().getIntExtra("coursePosition", -1);
                            String cat_id = getIntent().getStringExtra("cat_id");
                            intent.putExtra("from", launchSource);
                            intent.putExtra("course_id", courseId);
                            intent.putExtra("coursePosition",coursePosition);
                            intent.putExtra("cat_id",cat_id);
                            startActivity(intent);
                        } else if(launchSource == 8){
                            Intent intent = new Intent(this, HomeActivity.class);
                            String courseId = getIntent().getStringExtra("courseId");
                            int coursePosition = getIntent().getIntExtra("coursePosition", -1);
                            String query = getIntent().getStringExtra("query");
                            intent.putExtra("from", launchSource);
                            intent.putExtra("course_id", courseId);
                            intent.putExtra("coursePosition",coursePosition);
                            intent.putExtra("query",query);
                            startActivity(intent);
                        }else if(launchSource == 11){
                            // Source 11 opens ViewAllActivity with the category as an int (0 if
                            // absent) and the "liked" flag set to true.
                            Intent intent = new Intent(this, ViewAllActivity.class);
                            String courseId = getIntent().getStringExtra("courseId");
                            int coursePosition = getIntent().getIntExtra("coursePosition", -1);
                            int categoryId = getIntent().getIntExtra("Category", 0);
                            intent.putExtra("from", launchSource);
                            intent.putExtra("course_id", courseId);
                            intent.putExtra("coursePosition",coursePosition);
                            intent.putExtra("Category",categoryId);
                            intent.putExtra("liked",true);
                            startActivity(intent);
                        }else if (launchSource == 12) {
                            // FLAG_ACTIVITY_CLEAR_TOP means that if a CourseDetailsActivity
                            // already sits in the task, the activities above it are closed and the
                            // intent goes to that one instead of stacking a new copy.
                            Intent intent = new Intent(this, CourseDetailsActivity.class);
                            intent.putExtra("course_id", getIntent().getStringExtra("courseId"));
                            intent.putExtra("from", 12);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("data", true);
                            startActivity(intent);
                        }
                    }
                    // Runs for every successful login, whatever the source, so the stop event is
                    // always sent and this screen always leaves the back stack, even when no
                    // destination was started.
                    broadcastEvent("stop-login-timer");
                    finish();
                } else {
                    // Records the failure under the same "Login" event name that the success path
                    // uses.
                    trackEvent("failure");
                    showToast(registrationData.getMessage());
                }
            }
        }
    }

    /**
     * Builds the request body with the two keys the login endpoint reads. The field contents are
     * put as the EditText text objects, not converted to String here. A JSONException is printed
     * and the body is returned with whatever was added before it.
     */
    private JSONObject buildLoginJson() {
        JSONObject jsonPostData = new JSONObject();

        try {
            jsonPostData.put("email_address", emailInput.getText());
            jsonPostData.put("password", passwordInput.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonPostData;
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, focusing that field and
     * setting its error text. Emptiness is tested on trimmed text but the length rule on raw text.
     * For example, "   " fails as empty, "abcd1234" (8 characters) passes, and "abc123" (6) fails
     * with password_not_valid.
     */
    private boolean validateInputs() {
        boolean valid = false;

        if (emailInput.getText().toString().trim().equals("")) {
            emailInput.requestFocus();
            emailInput.setError(getString(R.string.plz_enter_email));
            return false;
        }
        if (!EmailValidator.isValid(emailInput.getText().toString(), false)) {
            emailInput.requestFocus();
            emailInput.setError(getString(R.string.plz_enter_valid_email));
            return false;
        }
        if (passwordInput.getText().toString().trim().equals("")) {
            passwordInput.requestFocus();
            passwordInput.setError(getString(R.string.plz_enter_pass));
            return false;
        }
        if(passwordInput.getText().toString().length() < 8)
        {
            passwordInput.requestFocus();
            passwordInput.setError(getString(R.string.password_not_valid));
            return false;
        } else {
            valid = true;
        }

        return valid;
    }

    /**
     * Sends one "Login" event through AppUtils whose "Status" entry is "success" or "failure".
     */
    private void trackEvent(String status) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("Status", status);
        AppUtils.pushActivityEvent(this, "Login", map);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // The login button and the forgot-password text are the two views given this listener in
        // onCreate.
        switch(view.getId()) {
            case R.id.btnLogin:
                // Nothing is sent unless every check passes; a failed check has already set the
                // error on the offending field.
                if (validateInputs()) {
                    showProgress(getString(R.string.please_wait));

                    // Store the entered email temporarily
                    EncryptedPrefs.putString(this,
                            "edureka",
                            "email_temp",
                            emailInput.getText().toString());

                    // The reply is parsed as a Registration and handed to handleLoginResponse on
                    // the callback.
                    ApiRequestHelper.sendRequest(this, "https://www.learnhub.example/api/1.0/users/login", buildLoginJson(), Registration.class, new ResponseCallback() {
                        @Override
                        public void onResponse(Response response) {
                            handleLoginResponse(response);
                        }
                    });
                }
                break;

            case R.id.txtForgotPass:
                Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Read before any views are set up; the default 0 means no redirect after login.
        launchSource = getIntent().getIntExtra("red", 0);

        // Find views
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        // Enables the toolbar home button; its clicks arrive as android.R.id.home in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loginButton = (Button) findViewById(R.id.btnLogin);
        loginButton.setOnClickListener(this);
        findViewById(R.id.txtForgotPass).setOnClickListener(this);
        dummyView = (TextView) findViewById(R.id.dummy);
        emailInput = (EditText)findViewById(R.id.edtEmail);
        passwordInput = (EditText)findViewById(R.id.edtPass);
        // Resets the typeface to the default face, then applies a password transformation so the
        // field starts masked; showHidePassword swaps this transformation on and off.
        passwordInput.setTypeface(Typeface.DEFAULT);
        passwordInput.setTransformationMethod(new PasswordTransformationMethod());
        showHideLabel = (TextView) findViewById(R.id.showHidePassword);

        // The title is wrapped in bold tags and parsed with Html.fromHtml so the action bar shows
        // it in bold.
        String alignLeftTitle = "<b>" + getString(R.string.title_activity_login_with_email) + "</b>";
        getSupportActionBar().setTitle(Html.fromHtml(alignLeftTitle));

        AppUtils.trackScreen(this, "Login Screen");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home (up) button closes this screen instead of navigating to a declared parent.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Writes the session fields from a successful login reply into the encrypted preferences.
     * Nothing is written unless both the data and its user profile are present.
     */
    public void saveSession(Context ctx, Registration registration) {
        RegistrationData data = registration.getData();

        if (data != null && data.getUserProfile() != null) {
            EncryptedPrefs.putString(ctx, "edureka", "sid", data.getUserProfile().getSid());
            EncryptedPrefs.putString(ctx, "edureka", "token", data.getUserProfile().getToken());
            EncryptedPrefs.putString(ctx, "edureka", "userId", data.getUserProfile().getUserId());
            EncryptedPrefs.putString(ctx, "edureka", "first_name", data.getUserProfile().getFirstName());
            EncryptedPrefs.putString(ctx, "edureka", "last_name", data.getUserProfile().getLastName());

            String oldEmail = EncryptedPrefs.getString(LoginActivity.this, "edureka", "email", null);
            EncryptedPrefs.putString(this, "edureka", "email", data.getUserProfile().getEmail());

            if (oldEmail != null && !oldEmail.equals(data.getUserProfile().getEmail()))
                AppUtils.clearDownloadRecords(LoginActivity.this);

            // Pushes the profile through AppUtils with a fixed source tag, then stores the profile
            // image name last.
            AppUtils.pushRegistrationProfile(this, data, "Learnhub");
            EncryptedPrefs.putString(ctx, "edureka", "image_path", data.getUserProfile().getImageName());
        }
    }

    /**
     * Toggles the password between masked and plain text, using the label text as the state.
     * "Show" unmasks the field and relabels it "Hide"; anything else masks it and relabels it
     * "Show". When the password field is empty, the method does nothing.
     */
    public void showHidePassword(View view) {
        if(!passwordInput.getText().toString().contentEquals("")) {
            // Focus moves to the dummy view so the password field no longer holds focus while its
            // display changes.
            passwordInput.clearFocus();
            dummyView.requestFocus();

            if(showHideLabel.getText().toString().contentEquals("Show")) {
                passwordInput.setTransformationMethod(null);
                showHideLabel.setText("Hide");
            } else {
                passwordInput.setTransformationMethod(new PasswordTransformationMethod());
                showHideLabel.setText("Show");
            }
        }
    }
}
