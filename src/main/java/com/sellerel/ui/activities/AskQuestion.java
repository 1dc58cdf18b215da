/*
 * Collects a question title and description, validates them and posts them with the course id as a
 * forum question to a remote endpoint. onCreate binds the views, reads course, module, unit, batch
 * and time details from intent extras and shows the default community label. The submit button
 * runs validateAndSubmit, which on success goes through submitForCommunity to postForumQuestion. A
 * reply with data status 200 logs an analytics event and reveals the success frame, whose buttons
 * either close the screen or open the forum listing in HomeActivity. The community field is shared
 * state: it chooses the submission path and fills the success message.
 */
package com.sellerel.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import co.edureka.app.R;

import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.model.Response;
import com.sellerel.model.forum.CreateForumResponse;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;

import app.helpers.ToastHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AskQuestion extends EdurekaBaseActivity implements View.OnClickListener {
    /**
     * Course id from the "course_id" extra; sent as course_id and reused as the
     * forumSpinnerPosition parameter when opening the forum listing.
     */
    String courseId3;
    String courseName;
    String moduleName;
    String unitName;
    String time;
    EditText questionText;
    EditText descriptionText;
    Button submitButton;
    FrameLayout successFrame;
    Button resumeButton;
    TextView viewQuestionButton;
    TextView communityText;
    LinearLayout postingOptions;
    /**
     * Read from the int "batch_id" extra; 0 when the extra is absent.
     */
    int batchId;
    TextView questionErrorMessage;
    TextView descriptionErrorMessage;
    TextView successInfoMessage;
    /**
     * Current community label; only "Course Community" and "Edureka Community" lead to a post, and
     * onForumPostSuccess may overwrite it before the success message is built.
     */
    String community = "Course Community";
    /**
     * Set to this in onCreate; used for the error toast and for starting the forum listing.
     */
    Context context;

    /**
     * Shows a progress dialog and hides it on every reply; success needs a non-null response,
     * non-null data and a data status of 200, and anything else shows the generic error toast.
     */
    private void postForumQuestion() {
        showProgress(getString(R.string.please_wait));
        ApiRequestHelper.sendRequest(this, "https://www.learning-portal.example/api/1.0/forumCreatePost", buildRequestJson(), CreateForumResponse.class, new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                hideProgress();
                CreateForumResponse createForumResponse = (CreateForumResponse) response;
                if (createForumResponse != null && createForumResponse.getData() != null && createForumResponse.getData().getStatus() == 200) {
                    onForumPostSuccess(createForumResponse);
                } else {
                    ToastHelper.showToast(context, getString(R.string.error_general));
                }
            }
        });
    }

    /**
     * A JSONException from put is only printed, and the object built so far is still returned and
     * sent.
     */
    private JSONObject buildRequestJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("course_id", courseId3);
            jsonObject.put("is_forum_post", true);
            jsonObject.put("question", questionText.getText().toString());
            // The description carries the forum reference text unless the caller set
            // NO_FORUM_REFERENCE.
            jsonObject.put("question_description", buildQuestionDescription());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private void onForumPostSuccess(CreateForumResponse createForumResponse) {
        // The returned forum id drives both the analytics event and the choice of label below.
        String forumId = createForumResponse.getData().getForumId();
        HashMap<String, Object> map = new HashMap<>();
        map.put("Forum ID", forumId);
        map.put("Forum Type", "All Discussions");
        AppUtils.pushActivityEvent(this, "Forum Thread Posted", map);
        // When the id equals "1", the label becomes the question_posted_to_public_community
        // string, so the success message names that instead of the chosen community.
        if (forumId.equals("1")) {
            community = getString(R.string.question_posted_to_public_community);
        }
        showSuccessMessage();
    }

    private void showSuccessMessage() {
        // The community text fills the format placeholder; with the default label, "Course
        // Community" is inserted into the message.
        successInfoMessage.setText(String.format(getString(R.string.success_info_message_ask_a_question), community));
        successFrame.setVisibility(View.VISIBLE);
    }

    /**
     * Dispatches on exact string equality; a label matching none of the three names submits
     * nothing and leaves the progress dialog unshown.
     */
    private void submitForCommunity() {
        if (community.equals("Batch Community")) {
            if (batchId != 0) {
                String batchId = String.valueOf(this.batchId);
            }
        } else if (community.equals("Course Community")) {
            postForumQuestion();
        } else if (community.equals("Edureka Community")) {
            postForumQuestion();
        }
    }

    /**
     * Checks run in order: title not empty, title not blank after trimming, description not blank,
     * description at least 10 characters; the first failure shows its message and focuses that
     * field, so one tap reports at most one error.
     */
    private void validateAndSubmit() {

        if (questionText.getText().toString().length() < 1) {
            questionErrorMessage.setText(getString(R.string.plz_enter_valid_title));
            questionErrorMessage.setVisibility(View.VISIBLE);
            questionText.requestFocus();
        } else if (questionText.getText().toString().trim().contentEquals("") || questionText.getText().toString().trim().contentEquals(" ")) {

            questionErrorMessage.setText(getString(R.string.plz_enter_valid_title));
            questionErrorMessage.setVisibility(View.VISIBLE);
            questionText.requestFocus();
        } else {
            // Once the title passes, its underline is tinted back to grey.
            questionText.getBackground().setColorFilter(ContextCompat.getColor(this,R.color.grey_strip), PorterDuff.Mode.SRC_IN);
            questionErrorMessage.setText("");
            questionErrorMessage.setVisibility((View.GONE));
            if (descriptionText.getText().toString().trim().contentEquals("") || descriptionText.getText().toString().trim().contentEquals(" ")) {
                descriptionErrorMessage.setText(getString(R.string.plz_enter_valid_desc));
                descriptionErrorMessage.setVisibility(View.VISIBLE);
                descriptionText.requestFocus();
            } else {
                // Length counts untrimmed text, so "   abc    " (10 characters) passes while
                // "abcdefghi" (9) fails.
                if (descriptionText.getText().toString().length() < 10) {
                    descriptionErrorMessage.setText(getString(R.string.plz_enter_min_desc));
                    descriptionErrorMessage.setVisibility(View.VISIBLE);
                    descriptionText.requestFocus();
                } else {
                    questionErrorMessage.setText("");
                    questionErrorMessage.setVisibility(View.GONE);
                    AppUtils.trackEvent(this, "Ask a Question Screen", "Submit Question", "Submitted");
                    submitForCommunity();
                }
            }

        }
    }

    public String buildQuestionDescription() {
        if (getIntent().getBooleanExtra("NO_FORUM_REFERENCE",false)) {
            return (descriptionText.getText().toString() );
        }
        // The reference pattern receives course name, unit name, module name and time in that
        // order, all taken from intent extras in onCreate.
        String forumReference = String.format(getString(R.string.ask_question_forum_reference), courseName, unitName, moduleName, time);
        return (descriptionText.getText().toString() + forumReference);
    }

    /**
     * Keeps the field and the visible label in step, so the submission path always matches what
     * the user sees.
     */
    public void setCommunity(String communityName) {
        community = communityName;
        communityText.setText(communityName);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Both the back key and the up arrow come here, so the caller always receives result code
        // 12 with no data.
        setResult(12);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.resumeButton:
                finish();
                break;
            case R.id.submitButton:
                validateAndSubmit();
                break;
            case R.id.viewQuestionBtn:
                // Opens HomeActivity with a forumListing URI whose forumSpinnerPosition query
                // parameter carries the course id.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setClass(this, HomeActivity.class);
                intent.setData(Uri.parse("edureka://forumListing?forumSpinnerPosition=" + courseId3));
                context.startActivity(intent);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_question);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Ask a Question");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        communityText = (TextView) findViewById(R.id.communityText);
        postingOptions = (LinearLayout) findViewById(R.id.postingOptions);

        questionText = (EditText) findViewById(R.id.questionText);
        descriptionText = (EditText) findViewById(R.id.descriptionText);
        submitButton = (Button) findViewById(R.id.submitButton);
        successFrame = (FrameLayout) findViewById(R.id.success_frame_container);
        resumeButton = (Button) findViewById(R.id.resumeButton);
        viewQuestionButton = (TextView) findViewById(R.id.viewQuestionBtn);
        questionErrorMessage = (TextView) findViewById(R.id.questionErrorMessage);
        descriptionErrorMessage = (TextView) findViewById(R.id.descriptionErrorMessage);
        successInfoMessage = (TextView) findViewById(R.id.successInfoMessage);

        resumeButton.setOnClickListener(this);
        viewQuestionButton.setOnClickListener(this);
        postingOptions.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Clicks can only arrive after onCreate returns, so context is set before any handler uses
        // it.
        context = this;

        courseId3 = getIntent().getStringExtra("course_id");
        String moduleId = getIntent().getStringExtra("module_id");
        String unitId = getIntent().getStringExtra("unit_id");
        batchId = getIntent().getIntExtra("batch_id", 0);
        courseName = getIntent().getStringExtra("course_name");
        moduleName = getIntent().getStringExtra("module_name");
        unitName = getIntent().getStringExtra("unit_name");
        time = getIntent().getStringExtra("time");

        // The watchers only hide the error once the field is edited; they do not re-run
        // validation.
        questionText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                questionErrorMessage.setVisibility(View.GONE);
            }
        });

        descriptionText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                descriptionErrorMessage.setVisibility(View.GONE);

            }
        });

        // Runs after communityText is bound so the default label appears on screen.
        setCommunity(community);
        AppUtils.trackScreen(this, "Ask a Question Screen");
    }
}
