/*
 * Collects a new user's name, mobile number, email and password, checks them in a fixed order and
 * posts them as JSON to a registration endpoint. onCreate binds the form fields, reads the
 * redirect code from the "red" extra, and fills in the mobile field from the device's line number
 * when that number can be read. A tap on the register button runs validateInputs. Only when that
 * check passes does it show a progress dialog and send buildRegistrationJson, and the callback
 * passes the parsed reply to handleRegistrationResponse. On success, session and profile values
 * are written to encrypted preferences, the screen chosen by redirectType is started, and this
 * screen finishes.
 */
package com.sellerel.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.telephony.TelephonyManager;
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
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpActivity extends EdurekaBaseActivity implements View.OnClickListener {

    /**
     * Matches one or more characters that are digits, hyphens or plus signs, in any order. For
     * example "+91-98" matches. "98 76" fails because of the space, and an empty string fails
     * because of the + quantifier.
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^[0-9-+]+$");
    private EditText firstNameField;
    private EditText lastNameField;
    private EditText emailField;
    private EditText passwordField;
    private EditText confirmPasswordField;
    private EditText mobileField;
    private Button registerButton;
    private TextView showHidePasswordToggle;
    private TextView showHideConfirmPasswordToggle;
    /**
     * Takes focus from a password field while showHidePassword changes that field's masking.
     */
    private TextView dummyView;
    /**
     * Read from the "red" extra in onCreate, with 0 as the default. handleRegistrationResponse
     * compares it with 10, 3, 4, 0, 2 and 12 to pick the next screen, and any other value goes to
     * the home screen.
     */
    private int redirectType;

    /**
     * Reports the outcome as a "Sign up" activity event with one "Status" entry.
     * handleRegistrationResponse passes either "failure" or "success".
     */
    private void sendSignUpStatus(String status) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("Status", status);
        AppUtils.pushActivityEvent(this, "Sign up", values);
    }

    /**
     * Runs from the request callback set up in onClick. A null response or null data leaves the
     * screen unchanged. A status other than 200, or a 200 without user data, counts as failure and
     * shows the server's message.
     */
    private void handleRegistrationResponse(Response response) {
        // The cast relies on the helper parsing into Registration, the class passed in onClick.
        Registration result = (Registration) response;
        if (result != null) {
            RegistrationData data = result.getData();
            if (data != null) {
                if (data.getStatus() != 200 || data.getUserData() == null) {
                    sendSignUpStatus("failure");
                    showToast(data.getMessage());
                } else {

                    sendSignUpStatus("success");
                    // Session id, user id, mobile number and token come from the server reply.
                    // First name, last name and email are taken from the form fields after
                    // trimming.
                    EncryptedPrefs.putString(SignUpActivity.this, "edureka", "sid", data.getUserData().getSessionId());
                    EncryptedPrefs.putString(SignUpActivity.this, "edureka", "userId", data.getUserData().getUserId());
                    EncryptedPrefs.putString(SignUpActivity.this, "edureka", "first_name", firstNameField.getText().toString().trim());
                    EncryptedPrefs.putString(SignUpActivity.this, "edureka", "last_name", lastNameField.getText().toString().trim());
                    EncryptedPrefs.putString(SignUpActivity.this, "edureka", "mobile", data.getUserData().getMobileNo());
                    String oldEmail = EncryptedPrefs.getString(SignUpActivity.this, "edureka", "email", null);
                    EncryptedPrefs.putString(SignUpActivity.this, "edureka", "email", emailField.getText().toString().trim());
                    EncryptedPrefs.putString(SignUpActivity.this, "edureka", "token", data.getUserData().getTokenId());
                    if (oldEmail != null && !oldEmail.equals(emailField.getText().toString().trim())) {
                        AppUtils.clearDownloadRecords(this);
                    }
                    AppUtils.pushRegistrationProfile(SignUpActivity.this, data, "Learnify");
                    Intent intent;
                    // Each branch builds its own intent and sets data=true. Branches 3, 4, 2 and
                    // 12 open course details, forwarding the courseId extra as course_id and
                    // passing the redirect code back as "from".
                    if (redirectType == 10) {
                        intent = new Intent(SignUpActivity.this, UpdateProfileActivity.class);
                        intent.putExtra("data", true);
                        startActivity(intent);
                    } else if (redirectType == 3) {
                        intent = new Intent(SignUpActivity.this, CourseDetailsActivity.class);
                        String courseId = getIntent().getStringExtra("courseId");
                        // batchId defaults to 0 when absent and is forwarded as batch.
                        int batchIndex = getIntent().getIntExtra("batchId", 0);
                        intent.putExtra("from", 3);
                        intent.putExtra("course_id", courseId);
                        intent.putExtra("batch", batchIndex);
                        intent.putExtra("data", true);
                        startActivity(intent);
                    } else if (redirectType == 4) {
                        intent = new Intent(SignUpActivity.this, CourseDetailsActivity.class);
                        String courseId = getIntent().getStringExtra("courseId");
                        intent.putExtra("from", 4);
                        intent.putExtra("course_id", courseId);
                        intent.putExtra("data", true);
                        startActivity(intent);
                    } else if (redirectType == 0) {
                        intent = new Intent(SignUpActivity.this, HomeActivity.class);
                        // coursePos defaults to -1 when the caller supplied none, and is forwarded
                        // as coursePosition.
                        int pos = getIntent().getIntExtra("coursePos", -1);
                        intent.putExtra("coursePosition", pos);
                        intent.putExtra("data", true);
                        startActivity(intent);
                    } else if (redirectType == 2) {
                        intent = new Intent(SignUpActivity.this, CourseDetailsActivity.class);
                        String courseId = getIntent().getStringExtra("courseId");
                        intent.putExtra("course_id", courseId);
                        intent.putExtra("from", 2);
                        intent.putExtra("data", true);
                        startActivity(intent);
                    } else if (redirectType == 12) {
                        intent = new Intent(SignUpActivity.this, CourseDetailsActivity.class);
                        String courseId = getIntent().getStringExtra("courseId");
                        intent.putExtra("course_id", courseId);
                        intent.putExtra("from", 12);
                        // Only this branch adds CLEAR_TOP. If a course details instance already
                        // exists in the task, the activities above it are closed and it comes
                        // forward.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("data", true);
                        startActivity(intent);
                    } else {
                        intent = new Intent(SignUpActivity.this, HomeActivity.class);
                        intent.putExtra("data", true);
                        startActivity(intent);
                    }
                    // The broadcast and finish run after whichever screen was started, so this
                    // form leaves the back stack in every success case.
                    broadcastEvent("stop-login-timer");
                    finish();
                }
            }
        }
    }

    /**
     * Names and mobile number are trimmed, and countryCode is fixed to "IN". A JSONException is
     * only printed, and any fields put before it stay in the returned object.
     */
    private JSONObject buildRegistrationJson() {
        JSONObject params = new JSONObject();
        try {
            params.put("first_name", firstNameField.getText().toString().trim());
            params.put("last_name", lastNameField.getText().toString().trim());
            params.put("email_address", emailField.getText());
            params.put("password", passwordField.getText());
            params.put("mobile_no", mobileField.getText().toString().trim());
            params.put("countryCode", "IN");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Checks the fields in this order: first name, last name, mobile empty, mobile pattern, email
     * empty, email format, password empty, password length, confirmation match. It stops at the
     * first failure and focuses that field with its error, so at most one error appears per tap.
     */
    private boolean validateInputs() {
        boolean valid = true;
        if (firstNameField.getText().toString().trim().equals("")) {
            firstNameField.requestFocus();
            firstNameField.setError(getString(R.string.plz_enter_first_name));
            valid = false;
        } else if (lastNameField.getText().toString().trim().equals("")) {
            lastNameField.requestFocus();
            lastNameField.setError(getString(R.string.plz_enter_last_name));
            valid = false;
        } else if (mobileField.getText().toString().trim().equals("")) {
            mobileField.requestFocus();
            mobileField.setError(getString(R.string.plz_enter_number));
            valid = false;
        } else if (!PHONE_PATTERN.matcher(mobileField.getText().toString().trim()).matches()) {
            mobileField.requestFocus();
            mobileField.setError(getString(R.string.plz_enter_valid_mobile));
            valid = false;
        } else if (emailField.getText().toString().trim().equals("")) {
            emailField.requestFocus();
            emailField.setError(getString(R.string.plz_enter_email));
            valid = false;
        } else if (!EmailValidator.isValid(emailField.getText().toString(), false)) {
            emailField.requestFocus();
            emailField.setError(getString(R.string.plz_enter_valid_email));
            valid = false;
        } else if (passwordField.getText().toString().trim().equals("")) {
            passwordField.requestFocus();
            passwordField.setError(getString(R.string.plz_enter_pass));
            valid = false;
        } else if (passwordField.getText().toString().length() < 8) {
            passwordField.requestFocus();
            passwordField.setError(getString(R.string.password_not_valid));
            valid = false;
        } else if (!(passwordField.getText().toString()
                .equals(confirmPasswordField.getText().toString()))) {
            // The comparison is exact and case-sensitive, and the error is shown on the
            // confirmation field.
            confirmPasswordField.requestFocus();
            confirmPasswordField.setError(getString(R.string.password_not_match));
            valid = false;
        }
        return valid;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Only the register button is handled here. Nothing is sent unless validateInputs returns
        // true.
        if (v.getId() == R.id.btnRegister) {
            if (validateInputs()) {
                showProgress(getString(R.string.please_wait));
                ApiRequestHelper.sendRequest(this, "https://www.learnify.example/api/1.0/users/registration", buildRegistrationJson(), Registration.class, new ResponseCallback() {
                    @Override
                    public void onResponse(Response response) {
                        handleRegistrationResponse(response);
                    }
                });
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        // A missing "red" extra gives 0, which sends a successful sign-up to the home screen with
        // coursePosition.
        redirectType = getIntent().getIntExtra("red", 0);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        registerButton = (Button) findViewById(R.id.btnRegister);
        registerButton.setOnClickListener(this);
        firstNameField = (EditText) findViewById(R.id.edtFrstName);
        lastNameField = (EditText) findViewById(R.id.edtLastName);
        emailField = (EditText) findViewById(R.id.edtEmail);
        passwordField = (EditText) findViewById(R.id.edtPass);
        confirmPasswordField = (EditText) findViewById(R.id.edtConfirmPass);
        mobileField = (EditText) findViewById(R.id.edtMobile);
        showHideConfirmPasswordToggle = (TextView) findViewById(R.id.showHideConfirmPassword);
        showHidePasswordToggle = (TextView) findViewById(R.id.showHidePassword);
        dummyView = (TextView) findViewById(R.id.dummy);
        passwordField.setTypeface(Typeface.DEFAULT);
        confirmPasswordField.setTypeface(Typeface.DEFAULT);
        // Both password fields start masked. showHidePassword swaps this transformation to reveal
        // or hide them.
        passwordField.setTransformationMethod(new PasswordTransformationMethod());
        confirmPasswordField.setTransformationMethod(new PasswordTransformationMethod());
        getSupportActionBar().setTitle(Html.fromHtml("<b>" + getString(R.string.title_activity_sign_up) + "</b>"));
        TelephonyManager tMgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // getLine1Number may return null or an empty string, and then the field keeps its
            // layout value. A SecurityException thrown without phone permission is printed and
            // ignored.
            String number = tMgr.getLine1Number();
            if (number != null && !number.contentEquals("")) mobileField.setText(number);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        AppUtils.trackScreen(this, "Registration Screen");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Toggles masking on the field that matches the view id, and leaves an empty field alone. The
     * toggle's own label decides the action: "Show" reveals the text and relabels to "Hide", and
     * any other label masks it and relabels to "Show".
     */
    public void showHidePassword(View view) {
        switch (view.getId()) {
            case R.id.showHidePassword:
                if (!passwordField.getText().toString().contentEquals("")) {
                    passwordField.clearFocus();
                    // Focus moves to dummyView before the transformation changes.
                    dummyView.requestFocus();
                    if (showHidePasswordToggle.getText().toString().contentEquals("Show")) {
                        passwordField.setTransformationMethod(null);
                        showHidePasswordToggle.setText("Hide");
                    } else {
                        passwordField.setTransformationMethod(new PasswordTransformationMethod());
                        showHidePasswordToggle.setText("Show");
                    }
                }

                break;
            case R.id.showHideConfirmPassword:
                if (!confirmPasswordField.getText().toString().contentEquals("")) {
                    confirmPasswordField.clearFocus();
                    dummyView.requestFocus();
                    if (showHideConfirmPasswordToggle.getText().toString().contentEquals("Show")) {
                        confirmPasswordField.setTransformationMethod(null);
                        showHideConfirmPasswordToggle.setText("Hide");
                    } else {
                        confirmPasswordField.setTransformationMethod(new PasswordTransformationMethod());
                        showHideConfirmPasswordToggle.setText("Show");
                    }
                }

                break;
        }
    }
}
