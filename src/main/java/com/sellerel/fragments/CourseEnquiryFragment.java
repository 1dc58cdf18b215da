/*
 * A contact form that fills in the user's name, mobile and, when signed in, email from encrypted
 * preferences, checks the input and posts it as JSON to a contact endpoint. The submit button runs
 * validateInputs, showProgress, buildRequestBody and the request in turn; the callback hides the
 * dialog and passes the reply to handleFollowResponse. The two phone labels start a dial instead.
 * An optional courseId from newInstance's arguments is sent with the query and changes how the
 * reply is reported, and the progress dialog is created once and reused.
 */
package com.sellerel.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.model.Response;
import com.sellerel.model.forum.FollowResponse;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;

import app.core.validation.EmailValidator;
import app.helpers.ToastHelper;
import app.prefs.EncryptedPrefs;

import co.edureka.app.R;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contact us Fragment
 */

public class CourseEnquiryFragment extends BaseFragment implements View.OnClickListener{

	private EditText firstNameField;
	private EditText lastNameField;
	private EditText mobileField;
	private EditText emailField;
	private EditText queryField;
	private Button submitButton;
	private ProgressDialog progressDialog;
	private String courseId;
	private TextView indiaText;
	private TextView usText;
	/**
	 * Read in onCreate; initViews, which runs later, fills in the email only when it is non-null.
	 */
	private String sid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When getArguments() returns null, courseId stays null. A null courseId keeps it out of the request
		// body and selects the generic result toast in handleFollowResponse.
		if (getArguments() != null) {
			courseId = getArguments().getString("courseId");

		}
		// Records a screen view for analytics on each creation.
		AppUtils.trackScreen(getActivity(), "ContactUs Screen");

		sid = EncryptedPrefs.getString( getActivity(),"edureka", "sid", null);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_contact_us, container, false);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		firstNameField = view.findViewById(R.id.edt_frst_name);
		lastNameField = view.findViewById(R.id.edt_last_name);
		mobileField = view.findViewById(R.id.edt_mobile_num);
		emailField = view.findViewById(R.id.edt_email);
		queryField = view.findViewById(R.id.edt_query);
		submitButton = view.findViewById(R.id.btnSubmit);
		submitButton.setOnClickListener(this);
		indiaText = view.findViewById(R.id.txt_india);
		indiaText.setOnClickListener(this);
		// The same numbers are dialed in onClick, so a change to a label needs the matching change
		// there.
		indiaText.setText(getString(R.string.contact_num_india, "080 5550 0100"));
		usText = view.findViewById(R.id.txt_us);
		usText.setOnClickListener(this);
		usText.setText(getString(R.string.contact_num_us,"+1555 010 0199"));
		firstNameField.setText( EncryptedPrefs.getString(getActivity(),"edureka", "first_name", ""));
		lastNameField.setText(EncryptedPrefs.getString(getActivity(),"edureka", "last_name", ""));
		if (sid != null) {
			// Lowercasing with Locale.ENGLISH keeps the result independent of the device language.
			emailField.setText( EncryptedPrefs.getString(getActivity(),"edureka", "email", "").toString().toLowerCase(Locale.ENGLISH));
		}
		mobileField.setText(EncryptedPrefs.getString(getActivity(),"edureka", "mobile", "").toString().toLowerCase(Locale.ENGLISH));
		// Moves each cursor to the end of the prefilled text.
		firstNameField.setSelection(firstNameField.getText().length());
		lastNameField.setSelection(lastNameField.getText().length());
		emailField.setSelection(emailField.getText().length());

	}


	/**
	 * Checks run in a fixed order and stop at the first failure, focusing that field and setting
	 * its error. Last name is never required. Whitespace-only input counts as empty, but the phone
	 * format check receives the untrimmed text; the email check trims it, as the payload does.
	 */
	private boolean validateInputs() {
		if (firstNameField.getText().toString().trim().equals("")) {
			firstNameField.requestFocus();
			firstNameField.setError(getString(R.string.plz_enter_first_name));
			return false;
		} else if (mobileField.getText().toString().trim().equals("")) {
			mobileField.requestFocus();
			mobileField.setError(getString(R.string.plz_enter_number));
			return false;
		} else if (!AppUtils.isValidPhone(mobileField.getText().toString())) {
			mobileField.requestFocus();
			mobileField.setError(getString(R.string.plz_enter_valid_mobile));
			return false;
		} else if (emailField.getText().toString().trim().equals("")) {
			emailField.requestFocus();
			emailField.setError(getString(R.string.plz_enter_email));
			return false;
		} else if (!EmailValidator.isValid(emailField.getText().toString().trim(), false)) {
			emailField.requestFocus();
			emailField.setError(getString(R.string.plz_enter_valid_email));
			return false;
		} else if (queryField.getText().toString().trim().equals("")) {
			queryField.requestFocus();
			queryField.setError(getString(R.string.plz_enter_que));
			return false;
		}
		return true;
	}

	/**
	 * Every field is trimmed. An empty courseId is left out here, but handleFollowResponse still
	 * treats it as present because it is not null.
	 */
	private JSONObject buildRequestBody() throws JSONException {
		JSONObject body = new JSONObject();

		body.put("email", emailField.getText().toString().trim());
		body.put("firstName", firstNameField.getText().toString().trim()) ;
		body.put("lastName", lastNameField.getText().toString().trim());
		body.put("mobile", mobileField.getText().toString().trim());
		body.put("query", queryField.getText().toString().trim());
		if (courseId != null && !courseId.isEmpty()) {
			body.put("courseId", courseId);
		}
		return body;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Safe to call when the dialog was never created or is already closed.
	 */
	public void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * The dialog is built on first use and reused afterwards, with only its message updated. It
	 * cannot be cancelled, and its key listener consumes the camera and search keys while it is
	 * shown.
	 */
	public void showProgress(String message) {
		if (progressDialog == null){
			progressDialog = new ProgressDialog(getContext());
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setCancelable(false);
			progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					return keyCode == KeyEvent.KEYCODE_CAMERA || keyCode == KeyEvent.KEYCODE_SEARCH;
				}
			});
		}
		progressDialog.setMessage(message);

		if (!progressDialog.isShowing()){
			progressDialog.show();
		}
	}

	/**
	 * A null response means nothing usable came back, and only the error toast is shown. Without a
	 * courseId, success requires status code 200. With one, the server's message is preferred,
	 * falling back to the success text. Any non-null response ends with onBackPressed() on getActivity().
	 */
	private void handleFollowResponse(Response response) {
		// A response of another type would throw ClassCastException here.
		FollowResponse body = (FollowResponse) response;
		if (body != null) {

			if(courseId == null){
				// Both the data object and a status of 200 are needed for the success text;
				// anything else, including missing data, shows the general error.
				if (body.getData() != null && body.getData().getStatus() == 200) {
					ToastHelper.show(getActivity(), getString(R.string.query_submit));
				} else {
					ToastHelper.show(getActivity(), getString(R.string.error_general));
				}
			}
			else if (body.getData() != null && body.getData().getMessage()!= null) {
				ToastHelper.show(getActivity(), body.getData().getMessage());
			} else {
				ToastHelper.show(getActivity(), getString(R.string.query_submit));
			}
			// Leaves the form after any non-null reply, success or not.
			getActivity().onBackPressed();

		} else {
			ToastHelper.show(getActivity(), getString(R.string.error_general));
		}
	}


	/**
	 * A null courseId is stored as null, so onCreate reads it back as null and the general flow
	 * applies.
	 */
	public static CourseEnquiryFragment newInstance(String courseId) {
		CourseEnquiryFragment fragment = new CourseEnquiryFragment();
		Bundle bundle = new Bundle();
		bundle.putString("courseId", courseId);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();

		// Clicks are routed by view id because this fragment is the listener for the button and
		// both phone labels.
		if (id == submitButton.getId()){
			if (validateInputs()){

				showProgress(getString(R.string.please_wait));
				// If building the body throws, no request is sent and only the stack trace is
				// logged.
				try {
					ApiRequestHelper.sendRequest(getActivity(), "https://www.app.example/api/1.0/pages/contactUs",
							buildRequestBody(),
							FollowResponse.class, new ResponseCallback() {
								@Override
								public void onResponse(Response response) {
									hideProgress();
									handleFollowResponse(response);
								}
							});

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}

		else if (id == indiaText.getId()){
			// Hands the number to AppUtils.dialPhone with the same text shown on the label.
			AppUtils.dialPhone(getActivity(),"080 5550 0100");
		}

		else if (id == usText.getId()){
			AppUtils.dialPhone(getActivity(),"+1555 010 0199");
		}

	}
}
