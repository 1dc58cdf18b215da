/*
 * Screen, built as an activity, where a learner writes a content query for a course unit and sends
 * it to the raise-an-issue service. onCreate sets the layout, wires the views and reads the
 * course, module and unit ids from the intent. The submit button validates the description,
 * records an analytics event with course details and stored contact data, and posts the request
 * with this class as callback. A 200 code swaps the query screen for the success screen.
 */
package com.sellerel.ui.fragments.postBuyFragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import co.edureka.app.R;

import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.model.Response;
import com.sellerel.model.quiz.RaiseQueryModule;
import com.sellerel.ui.widgets.CustomEditText;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;
import com.sellerel.ui.widgets.CustomTextView;

import app.prefs.EncryptedPrefs;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RaiseQueryFragment extends AppCompatActivity implements ResponseCallback, View.OnClickListener {

    private RelativeLayout queryScreen, successScreen;
    private CustomTextView errorText;
    private Toolbar toolbar;
    private ImageView backButton;
    private CustomEditText descriptionEdit;
    private CheckedTextView checkedDoubtWithContent;
    private Button submitButton;
    private TextView toolbarTitle;
    /**
     * Set only when the intent has extras; otherwise they stay null and are sent as such.
     */
    private String courseId,moduleId,unitId;

    private void initViews() {
        queryScreen = findViewById(R.id.queryScreen);
        successScreen = findViewById(R.id.successScreen);
        errorText = findViewById(R.id.txtError);
        submitButton = findViewById(R.id.btnSubmit);
        descriptionEdit = findViewById(R.id.edtDescription);
        checkedDoubtWithContent = findViewById(R.id.checked_doubt_with_content);
        toolbar = findViewById(R.id.header);
        backButton = findViewById(R.id.btnBack);
        backButton.setVisibility(View.VISIBLE);
        toolbarTitle = findViewById(R.id.tvToolbarTitle);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText("Raise a Query");
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Shows the selected-radio icon at the start of the option, as it is drawn selected from
        // the start.
        checkedDoubtWithContent.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_radio_select, 0, 0, 0);

        descriptionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides the error text until the next submit attempt.
                errorText.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        setSupportActionBar(toolbar);
    }

    /**
     * Besides the three ids, the body carries fixed device values, the platform SDK level as a
     * string, an empty file name and a fixed issue type. A JSONException is only printed, and the
     * partly filled object is still returned.
     */
    private JSONObject buildRequestJson()
    {
        JSONObject raiseQueryJson=new JSONObject();
        try {
            raiseQueryJson.put("course_id",courseId);
            raiseQueryJson.put("module_id",moduleId);
            raiseQueryJson.put("unit_id",unitId);

            raiseQueryJson.put("browser","Android");
            raiseQueryJson.put("browser_version","" + Build.VERSION.SDK_INT);
            raiseQueryJson.put("description",descriptionEdit.getText());
            raiseQueryJson.put("device","Android");
            raiseQueryJson.put("filename", "");
            raiseQueryJson.put("issue_type","content_issue");
            raiseQueryJson.put("point_of_doubt",0);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return raiseQueryJson;

    }
    /**
     * The tracking values are read from the intent again, not from the fields set in onCreate.
     * Email and mobile come from encrypted preferences and are null if never stored.
     */
    private void submitQuery() {


        Intent myIntent = getIntent();
        HashMap<String, Object> trackingMap = new HashMap<>();
        trackingMap.put("Course title", myIntent.getStringExtra("course_name"));
        trackingMap.put("Course id", getIntent().getStringExtra("course_id"));
        trackingMap.put("Module id", getIntent().getStringExtra("module_id"));
        trackingMap.put("Unit id", getIntent().getStringExtra("unit_id"));
        String email = EncryptedPrefs.getString(this, "edureka", "email", null);
        String mobile = EncryptedPrefs.getString(this, "edureka", "mobile", null);
        trackingMap.put("Email id", email);
        trackingMap.put("Mobile", mobile);

        AppUtils.pushActivityEvent(this, "Drop Us a Query", trackingMap);




        ApiRequestHelper.sendRequest(this, "https://api-lms.example/raise-an-issue",
                buildRequestJson(), RaiseQueryModule.class, this);
    }

    @Override
    public void onResponse(Response response) {
        RaiseQueryModule raiseQueryModule = (RaiseQueryModule) response;
        // The code is compared as an int; any other code leaves the query screen as it is.
        if (raiseQueryModule.getCode() == 200) {
            queryScreen.setVisibility(View.GONE);
            successScreen.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.btnBack) {
            onBackPressed();
        } else if (i == R.id.btnSubmit) {
            // When offline the submit click does nothing.
            if (AppUtils.isNetworkConnected(this)) {
                if (descriptionEdit.getText().toString().isEmpty()) {
                    errorText.setText(getResources().getString(R.string.please_enter_a_valid_input));
                    errorText.setVisibility(View.VISIBLE);
                } else if (!descriptionEdit.getText().toString().replace("\n", " ").matches("^.{10,}$")) {
                    errorText.setText(getResources().getString(R.string.issue_details_should_be_atleast_10_characters));
                    errorText.setVisibility(View.VISIBLE);
                } else {
                    submitQuery();
                }
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.raised_query);
        Intent intent=getIntent();

        // Views are wired before the ids are read; nothing in initViews depends on them.
        initViews();
        if(intent.getExtras() != null){
            courseId=getIntent().getStringExtra("course_id");
            moduleId=getIntent().getStringExtra("module_id");
            unitId=getIntent().getStringExtra("unit_id");
        }
    }
}
