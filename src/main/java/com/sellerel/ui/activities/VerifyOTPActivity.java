/*
 * Completes password recovery: the user enters an OTP and a new password twice, for the email
 * passed in the launching intent's "email" extra. A button tap validates the fields, then posts
 * the email, OTP and new password to the recover_password endpoint. A status of 200 closes the
 * screen. Any other status shows the server message followed by a retry toast.
 */
package com.sellerel.ui.activities;

import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import co.edureka.app.R;

import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.model.Response;
import com.sellerel.model.auth.VerifyOTP;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyOTPActivity extends EdurekaBaseActivity implements View.OnClickListener {

    private EditText mEdit_Otpfield, mEdit_NewPass, mEdit_NewConfirmPass;
    private String email;
    Button mAppCompatButton;

    //Builds json object for request
    private JSONObject buildRequestJson() {
        JSONObject jsonObject = new JSONObject();
        String otp = mEdit_Otpfield.getText().toString().trim();
        // Trimmed, so leading and trailing spaces are never sent as part of the password.
        String password = mEdit_NewPass.getText().toString().trim();
        try {
            // When the extra is missing, email is null and JSONObject.put leaves the key out of
            // the request.
            jsonObject.put("email", email);
            jsonObject.put("otpCode", otp);
            jsonObject.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    //Checks if all fields are filled
    private boolean validateFields() {
        // Checks run in order and stop at the first failure. The match check compares trimmed
        // values, so "abc " equals "abc".
        String otp = mEdit_Otpfield.getText().toString().trim();
        String pass1 = mEdit_NewPass.getText().toString().trim();
        String pass2 = mEdit_NewConfirmPass.getText().toString().trim();
        if (otp.equals("")) {
            mEdit_Otpfield.requestFocus();
            mEdit_Otpfield.setError("Please enter the OTP");
            return false;
        }
        if (pass1.equals("")) {
            mEdit_NewPass.requestFocus();
            mEdit_NewPass.setError("Please enter your new password");
            return false;
        }
        if (pass2.equals("")) {
            mEdit_NewConfirmPass.requestFocus();
            mEdit_NewConfirmPass.setError("Please enter your new password again");
            return false;
        }
        if (!pass2.equals(pass1)) {
            mEdit_NewConfirmPass.requestFocus();
            mEdit_NewConfirmPass.setError("Passwords are not matching");
            return false;
        }

        return true;
    }
    @Override
    public void onClick(View v) {
        // Only the change-password button is handled.
        switch (v.getId()) {
            case R.id.changePasswordBtn:
                if (validateFields()) {
                    showProgress(getString(R.string.please_wait));
                    ApiRequestHelper.sendRequest(this, "https://www.learning-portal.example/api/1.0/users/recover_password", buildRequestJson(), VerifyOTP.class, new ResponseCallback() {
                        @Override
                        public void onResponse(Response response) {
                            if (response != null) {
                                VerifyOTP object = (VerifyOTP) response;
                                // The server message is toasted for any non-null response before
                                // the status check, so a failure shows two toasts in a row.
                                String msg = object.getData().getMessage();
                                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                if (object.getData().getStatus() == 200) {
                                    finish();
                                } else {
                                    Toast.makeText(getApplicationContext(), getString(R.string.please_after_some_time), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), getString(R.string.please_after_some_time), Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_otp);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mEdit_Otpfield = findViewById(R.id.otp);
        mEdit_NewPass = findViewById(R.id.newPassword);
        mEdit_NewConfirmPass = findViewById(R.id.confirmNewPassword);
        mAppCompatButton = findViewById(R.id.changePasswordBtn);
        mAppCompatButton.setOnClickListener(this);
        // Read once here and reused for every submit from this screen.
        email = getIntent().getStringExtra("email");
        // Html.fromHtml renders the title in bold through the b tag.
        getSupportActionBar().setTitle(Html.fromHtml("<b>"+getString(R.string.title_activity_enter_otp)+"</b>"));
        //Analytics Event
        AppUtils.trackScreen(this,"Verify OTP Screen");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
