/*
 * Collects an email, a problem text and an "about" text and posts them as JSON to the app-feedback
 * endpoint. onCreate reads the stored session id first. When one exists, onCreateView fills the
 * email field from stored prefs and locks it, and buildFeedbackJson leaves the email out.
 * submitFeedback validates the form, shows a progress dialog when the host supports it, and sends
 * the request. onFeedbackResponse closes the screen with a success toast only when the reply
 * carries status 200.
 */
package com.sellerel.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import co.edureka.app.R;

import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.model.Response;
import com.sellerel.model.forum.FollowResponse;
import com.sellerel.ui.activities.EdurekaBaseActivity;
import com.sellerel.utils.AppUtils;
import com.sellerel.utils.ApiRequestHelper;

import app.core.validation.EmailValidator;
import app.helpers.ToastHelper;

import app.prefs.EncryptedPrefs;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackFragment extends BaseFragment {

	private EditText emailField;
	private EditText problemField;
	private EditText aboutField;
	private Button submitButton;
	private TextView emailLabel;

	/**
	 * Null when no session id is stored; decides whether the email is typed in and sent in the
	 * payload.
	 */
	String sessionId;

	public static FeedbackFragment newInstance() {
		FeedbackFragment feedbackFragment = new FeedbackFragment();
		return feedbackFragment;
	}

	private void submitFeedback() {
		try {
			// validateEmail has already set the error on the field and focused it, so this branch
			// has nothing more to do.
			if(!validateEmail()) {

			}
			else if(!hasFeedbackText()) {
				ToastHelper.show(getActivity(), getString(R.string.plz_enter_problem));
			}
			else {
				// Post
				if (getActivity() instanceof EdurekaBaseActivity) ((EdurekaBaseActivity) getActivity()).showProgress(getString(R.string.please_wait));
				// Building the JSON can throw JSONException. It is caught below and only printed,
				// so no request is sent then.
				ApiRequestHelper.sendRequest(getActivity(), "https://www.learning-portal.example/api/1.0/users/appFeedback", buildFeedbackJson(), FollowResponse.class, new ResponseCallback() {
					@Override
					public void onResponse(Response responseObject) {
						if (getActivity() == null) return;
						onFeedbackResponse(responseObject);
					}
				});
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void onFeedbackResponse(Response responseObject) {
		FollowResponse defaultResponse = (FollowResponse) responseObject;

		// A null response, missing data or any status other than 200 counts as failure and leaves
		// the form as filled.
		if(defaultResponse == null || defaultResponse.getData() == null || defaultResponse.getData().getStatus().intValue() != 200) {
			ToastHelper.show(getActivity(), getString(R.string.feedback_unsuccess));
		} else {
			FragmentActivity activity = getActivity();
			if(activity != null) {
				AppUtils.pushEvent(activity, activity.getResources().getString(R.string.submitFeedbackEvent), new HashMap<>());

				ToastHelper.show(activity, getString(R.string.feedback_success));
				// The back press removes this screen after a successful submit.
				activity.onBackPressed();
			}
		}
	}

	private boolean validateEmail() {
		boolean validity = false;
		// Blank (after trimming) and malformed emails get different error messages; both cases
		// focus the field.
		if(emailField.getText().toString().trim().equals("")){
			emailField.requestFocus();
			emailField.setError(getString(R.string.plz_enter_email));
			return false;
		}
		// The format check trims the text as the blank check above and the payload do.
		if (!EmailValidator.isValid(emailField.getText().toString().trim(), false)) {
			emailField.requestFocus();
			emailField.setError(getString(R.string.plz_enter_valid_email));
		} else {
			validity = true;
		}
		return validity;
	}

	private boolean hasFeedbackText() {
		boolean valid;
		// Passes if either text has content: problem "" with about "app crashes" is valid, while
		// both blank fails.
		if (problemField.getText().toString().trim().equals("") && aboutField.getText().toString().trim().equals("")) {
			valid = false;
		} else {
			valid = true;
		}
		return valid;
	}

	private JSONObject buildFeedbackJson() throws JSONException {
		JSONObject jFeedback = new JSONObject();
		jFeedback.put("os", "android");
		jFeedback.put("version", AppUtils.getAppVersionName(getActivity()));
		jFeedback.put("problems", problemField.getText().toString().trim());
		jFeedback.put("about", aboutField.getText().toString().trim());
		// With a session id the email is not sent, since the field then only shows the stored
		// address.
		if (sessionId == null) {
			jFeedback.put("email", emailField.getText().toString().trim());
		}
		return jFeedback;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_feedback, container, false);

		emailField = (EditText) view.findViewById(R.id.edt_email);
		problemField = (EditText) view.findViewById(R.id.edt_problem);
		aboutField = (EditText) view.findViewById(R.id.edt_about);
		emailLabel = (TextView) view.findViewById(R.id.txt_email_fb);
		emailLabel = (TextView) view.findViewById(R.id.txt_email_fb);
		// Appends a colored asterisk to the email label.
		emailLabel.append(Html.fromHtml("<font color='#EE0000'>*</font>"));
		submitButton = (Button) view.findViewById(R.id.btnSubmit);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				submitFeedback();
			}
		});
		if (sessionId != null) {
			// The stored address is lowercased with the English locale, and the field is disabled
			// so it cannot be edited.
			emailField.setText(EncryptedPrefs.getString(getActivity(),"edureka", "email", "").toString().toLowerCase(Locale.ENGLISH));
			emailField.setEnabled(false);
		}

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read here, before onCreateView, which depends on it.
		sessionId = EncryptedPrefs.getString(getActivity(), "edureka", "sid", null);
	}

}
