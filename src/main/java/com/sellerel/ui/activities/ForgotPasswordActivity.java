/*
 * Asks for an e-mail address, checks it, and posts it to the forgot-password endpoint while a
 * progress indicator is shown. When the response has data, it shows the server's message and opens
 * VerifyOTPActivity with the address, then finishes. The screen title is set in bold, and the
 * toolbar up arrow closes the screen.
 */
package com.sellerel.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import co.edureka.app.R;

import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.model.Response;
import com.sellerel.model.registration.Registration;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;

import app.core.validation.EmailValidator;
import app.helpers.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends EdurekaBaseActivity implements View.OnClickListener{
	private EditText emailField;

	/**
	 * Builds the request body with the single key "email_address", taken from the field when
	 * called.
	 */
	private JSONObject buildResetJson() {
    JSONObject reset_password_json_data = new JSONObject();
    try {
			reset_password_json_data.put("email_address", emailField.getText());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return reset_password_json_data;
  }

  /**
   * A blank or whitespace-only entry gets the "enter e-mail" error; anything else must pass
   * EmailValidator with the false flag. Each failure puts the error on the field, moves focus
   * there and returns false.
   */
  private boolean validateEmail() {
    if(emailField.getText().toString().trim().equals("")){
      emailField.requestFocus();
      emailField.setError(getString(R.string.plz_enter_email));
      return false;
    }else if(!EmailValidator.isValid(emailField.getText().toString(), false)){
      emailField.requestFocus();
      emailField.setError(getString(R.string.plz_enter_valid_email));
      return false;
    }
    return true;
  }

	private void openVerifyOtp(){
		Intent intent = new Intent(this, VerifyOTPActivity.class);
		// The address is read from the field again and passed as the "email" extra for the OTP
		// screen.
		intent.putExtra("email",emailField.getText().toString());
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnSubmit){
      if (validateEmail()) {
        showProgress(getString(R.string.please_wait));
        ApiRequestHelper.sendRequest(this, "https://www.learnhub.example/api/1.0/users/forgotPassword", buildResetJson(), Registration.class, new ResponseCallback() {
          @Override
          public void onResponse(Response response) {
            // A null response, or one without data, leaves the screen as it is.
            if (response != null) {
              Registration registration = (Registration) response;
              if(registration.getData() != null){
								String message = registration.getData().getMessage();
								ToastHelper.show(ForgotPasswordActivity.this, message);
								openVerifyOtp();
								finish();
							}
            }
          }
        });
      }
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_password);

		Toolbar toolbar = findViewById(R.id.toolBar);
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		findViewById(R.id.btnSubmit).setOnClickListener(this);
		emailField = (EditText) findViewById(R.id.edtEmail);
		// The string resource is wrapped in bold tags and parsed as HTML.
		getSupportActionBar().setTitle(Html.fromHtml("<b>" + getString(R.string.title_activity_forgot_password) + "</b>"));

		AppUtils.trackScreen(this,"Forgot Password Screen");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Consumes the up arrow and closes the screen; other items go to the superclass.
		if (item.getItemId() == android.R.id.home){
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

}
