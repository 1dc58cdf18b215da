/*
 * Collects a forum post title and description, checks them, hides e-mail addresses and links in
 * the text, and posts the result as JSON to the forum endpoint. onCreate reads the course,
 * category and batch extras from the launching Intent, builds the "posted on" label, and wires the
 * post button to validateAndSubmit, which ends in submitPost. submitPost shows a progress dialog
 * and sends the body from buildPostJson. When the server reports status 200 it records analytics
 * events and returns RESULT_OK with the server message before finishing. Focus and text listeners
 * recolour the field underlines, replacing the error tint that validation sets.
 */
package com.sellerel.ui.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import co.edureka.app.R;

import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.model.Response;
import com.sellerel.model.forum.CreateForumResponse;
import com.sellerel.model.preferences.Country;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;

import app.prefs.EncryptedPrefs;
import app.helpers.ToastHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateForumPostActivity extends AppCompatActivity {
	EditText titleEditText, descriptionEditText;
	TextView postedOnView;
	/**
	 * Filled from Intent extras in onCreate; a null batchStartDate selects the "Course Community"
	 * wording over "Batch Community", both in the header label and in the analytics label.
	 */
	String courseName, categoryId, batchStartDate, fromSource;
	Button postButton;
	/**
	 * Boxed, but onCreate always assigns it from getBooleanExtra with a default of false, so it is
	 * set before the post button can be pressed.
	 */
	Boolean showCourseBatch;
	LinearLayout addForumLayout;
	/**
	 * Set to this in onCreate before any listener is attached, because the anonymous listeners and
	 * the callback use it as their Context.
	 */
	Activity activity;
	/**
	 * Created on the first showProgress call and reused for later calls.
	 */
	private ProgressDialog progressDialog;

	private void submitPost(){
		showProgress(getString(R.string.please_wait));
		ApiRequestHelper.sendRequest(this, "https://www.learnhub.example/api/1.0/forumCreatePost", buildPostJson(), CreateForumResponse.class, new ResponseCallback() {
			@Override
			public void onResponse(Response response) {
				// Runs before the status check, so the dialog closes on both the success path and
				// the error path.
				dismissProgress();
				CreateForumResponse createForumResponse = (CreateForumResponse) response;

				// Success needs a non-null response, non-null data and a status of 200; any other
				// case, including a null response, only shows the generic error toast and leaves
				// the screen open so the user can post again.
				if (createForumResponse!=null && createForumResponse.getData()!=null && createForumResponse.getData().getStatus()==200) {
					String screenLabel, eventLabel;
					screenLabel = "Course : " + courseName;
					// Example: with showCourseBatch true and batchStartDate null, the label
					// becomes "Course : <name> Course Community"; with showCourseBatch false it is
					// just "Course : <name>".
					eventLabel = showCourseBatch ? (batchStartDate == null ? " Course Community" : " Batch Community") : "";

					AppUtils.trackEvent(CreateForumPostActivity.this, "Create Forum Screen", "New Post", screenLabel + eventLabel);

					HashMap<String,Object> eventPost = new HashMap<>();
					eventPost.put("Forum ID",createForumResponse.getData().getForumId());
					eventPost.put("Forum Type", fromSource);
					eventPost.put("Discussion Topic", courseName);
					AppUtils.pushEvent(CreateForumPostActivity.this,"Forum Thread Posted",eventPost);

					// The result carries the server's message back to the activity that started
					// this screen.
					Intent intent = new Intent();
					intent.putExtra("message", createForumResponse.getData().getMessage());
					setResult(RESULT_OK, intent);
					finish();
				} else {
					ToastHelper.show(activity,activity.getString(R.string.error_general));
				}
			}
		});

	}

	/**
	 * Reads both fields at call time, so it sends the masked text that validateAndSubmit wrote
	 * back; a JSONException is only logged, and the object is returned with whatever keys were
	 * added.
	 */
	private JSONObject buildPostJson(){
		JSONObject button_json_data = new JSONObject();
		try {
			button_json_data.put("cat_id",categoryId);
			button_json_data.put("is_forum_post",true);
			button_json_data.put("question",titleEditText.getText().toString());
			button_json_data.put("question_description",descriptionEditText.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return button_json_data;

	}

	/**
	 * Checks run in a fixed order: title not blank, then description not blank, then description
	 * at least 10 characters. The first failure shows a snackbar, focuses that field, tints its
	 * underline with the error colour and returns without sending.
	 */
	private void validateAndSubmit(){

		// The trim().contentEquals("") test already rejects whitespace-only titles, for example "
		// " trims to "" and fails.
		if( titleEditText.getText().toString().length()<1 || titleEditText.getText().toString().trim().contentEquals("") || titleEditText.getText().toString().trim().contentEquals(" ")) {
			AppUtils.showSnackbar(this, addForumLayout, getString(R.string.plz_enter_valid_title), R.color.community_error, -1, R.drawable.ic_close_white_24dp);
			titleEditText.requestFocus();
			titleEditText.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.delete_all), PorterDuff.Mode.SRC_IN);
			return;
		}
		// A valid title gets its neutral tint back before the description is checked, so only the
		// failing field stays red.
		titleEditText.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.grey_strip), PorterDuff.Mode.SRC_IN);

		if( descriptionEditText.getText().toString().trim().contentEquals("") || descriptionEditText.getText().toString().trim().contentEquals(" ") ) {
			AppUtils.showSnackbar(this, addForumLayout, getString(R.string.plz_enter_valid_desc), R.color.community_error, -1, R.drawable.ic_close_white_24dp);
			descriptionEditText.requestFocus();
			descriptionEditText.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.delete_all), PorterDuff.Mode.SRC_IN);
			return;
		}
		// The length is taken from the untrimmed text, so leading and trailing spaces count toward
		// the 10.
		if (descriptionEditText.getText().toString().length()<10){
			AppUtils.showSnackbar(this, addForumLayout, getString(R.string.plz_enter_min_desc), R.color.community_error, -1, R.drawable.ic_close_white_24dp);
			descriptionEditText.requestFocus();
			descriptionEditText.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.delete_all), PorterDuff.Mode.SRC_IN);
			return;
		}


		descriptionEditText.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.grey_strip), PorterDuff.Mode.SRC_IN);

		// mask e-mail addresses and links before posting
		try{
			String text = descriptionEditText.getText().toString().replaceAll("\\w+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,6}", "**Hidden**");
			// Replaces http, https, ftp and file URLs with "*hidden*". Writing the text back into
			// the field shows the user exactly what will be sent.
			text = text.replaceAll("\\b(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]", "*hidden*");
			descriptionEditText.setText(text);
		}catch(Exception e){
		}
		// Same masking for the title; if either block throws, that field keeps its text and the
		// post is still submitted.
		try{
			String text = titleEditText.getText().toString().replaceAll("\\w+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,6}", "**Hidden**");
			text = text.replaceAll("\\b(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]", "*hidden*");
			titleEditText.setText(text);
		}catch(Exception e){
		}

		// Must follow the masking, because buildPostJson reads the fields again.
		submitPost();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_forum);

		Toolbar toolbar = findViewById(R.id.toolBar);
		setSupportActionBar(toolbar);

		activity = this;

		// Non-null here because setSupportActionBar was just given the toolbar.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setTitle(R.string.title_post_forum);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		categoryId = getIntent().getStringExtra("cat_id");
		fromSource = getIntent().getStringExtra("from");
		courseName = getIntent().getStringExtra("course_name");
		batchStartDate = getIntent().getStringExtra("batch-start-date");
		showCourseBatch = getIntent().getBooleanExtra("show-course-batch", false);

		titleEditText = (EditText) findViewById(R.id.edtTitle);
		descriptionEditText = (EditText) findViewById(R.id.edtDescription);
		postButton = (Button) findViewById(R.id.btnPostThread);
		postedOnView = (TextView) findViewById(R.id.txtPostedOn);

		// The stored country preference is parsed only for its timezone, which is used to format
		// the batch start date below.
		String countryTimezone = new Country(EncryptedPrefs.getString(activity, "edureka", "country_preference", "")).getTimezone();

		postedOnView.append(courseName);

		// Example: with a batch date the label gets " <short date> Batch Community" added; without
		// one it gets " Course Community".
		if(showCourseBatch) {
			if (batchStartDate != null)
				postedOnView.append(" " + AppUtils.formatShortDate(batchStartDate, countryTimezone) + " Batch Community");
			else
				postedOnView.append(" Course Community");
		}

		addForumLayout = (LinearLayout) findViewById(R.id.layout_addForum);

		postButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				validateAndSubmit();
			}
		});

		// Focus sets the highlight colour and blur sets the neutral one, which also clears any
		// error tint validation left on the title.
		titleEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean focused) {
				if (focused) {
					titleEditText.getBackground().setColorFilter(ContextCompat.getColor(activity, R.color.tab_bg_home), PorterDuff.Mode.SRC_IN);
				} else {
					titleEditText.getBackground().setColorFilter(ContextCompat.getColor(activity, R.color.grey_strip), PorterDuff.Mode.SRC_IN);
				}
			}
		});

		descriptionEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean focused) {
				if (focused) {
					descriptionEditText.getBackground().setColorFilter(ContextCompat.getColor(activity, R.color.tab_bg_home), PorterDuff.Mode.SRC_IN);
				} else {
					descriptionEditText.getBackground().setColorFilter(ContextCompat.getColor(activity, R.color.grey_strip), PorterDuff.Mode.SRC_IN);
				}
			}
		});

		// Only the title has a text watcher: typing any character turns its underline back to the
		// highlight colour, while the description's error tint changes only when focus changes.
		titleEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count){
				if( s.toString().length()>0 && !s.toString().contentEquals(""))
					titleEditText.getBackground().setColorFilter(ContextCompat.getColor(activity, R.color.tab_bg_home), PorterDuff.Mode.SRC_IN);

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		AppUtils.trackScreen(this, "Create Forum Screen");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Closes the screen on the toolbar's up arrow, then still passes the item to the
		// superclass.
		if(item.getItemId() == android.R.id.home){
			finish();
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Does nothing when no dialog was created yet or it is already hidden.
	 */
	public void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing() ) {
			progressDialog.dismiss();
		}
	}

	public void showProgress(String message) {
		// Skips showing when the activity is finishing, so no dialog is opened on a window that is
		// closing.
		if( isFinishing())
			return;

		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// The dialog cannot be cancelled, and the key listener swallows the camera and search
			// keys; every other key is passed on.
			progressDialog.setCancelable(false);
			progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

					if(keyCode == KeyEvent.KEYCODE_CAMERA || keyCode==KeyEvent.KEYCODE_SEARCH){
						return true;

					}else{
						return false;
					}
				}
			});
		}
		// The message is updated on every call, even when the dialog is already showing.
		progressDialog.setMessage(message);

		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}

	}

}
