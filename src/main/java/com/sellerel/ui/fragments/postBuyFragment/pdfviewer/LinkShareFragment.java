/*
 * Collects a link and a description for a submission, then sends them as a JSON body to the
 * server. newInstance stores a TabState as JSON in the arguments. onCreate parses it and copies
 * its title and three ints into fields, and initViews reads it again for the toolbar and hint, so
 * a fragment not built through newInstance has null data when its views are set up. Each field is
 * checked as the user types and both are checked again on submit. A reply with code "200" records
 * an analytics event and posts a sticky ContentInfo with id "OPEN_CONG" on EventBus. Other replies
 * show a toast and go back.
 */
package com.sellerel.ui.fragments.postBuyFragment.pdfviewer;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellerel.callbacks.ContentInfo;
import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.callbacks.TabState;
import com.sellerel.fragments.BaseFragment;
import com.sellerel.model.AppState;
import com.sellerel.model.Response;
import com.sellerel.model.postByModel.BaseModelPostBy;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

public class LinkShareFragment extends BaseFragment implements View.OnClickListener {
    private TabState data;
    private LinearLayout layoutProgress;
    private EditText etLink, etDescription;
    private Button btnSubmit;
    private ImageView btnBack;
    /**
     * The TabState title copied in onCreate, later sent as the analytics "Type" and as the title
     * of the congrats TabState.
     */
    private String type;
    private TextView tvToolbar, tvlinkError, tvDesError;
    /**
     * Filled from TabState's selectedIndex, tabCount and tabId in that order, and sent as
     * course_id, unit_id and module_id. All stay 0 when there are no arguments.
     */
    private int courseId, unitId, id;

    private View rootView;

    /**
     * Moves focus to the description field when the keyboard's done action
     * is pressed in the link field.
     */
    private void setupEditorAction() {
        etLink.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    etDescription.requestFocus();
                }
                // Returning false leaves the action unconsumed, so the IME's default handling for
                // done still runs after focus moves.
                return false;
            }
        });
    }

    /**
     * Builds the request body from the ids set in onCreate and the current text of both fields. It
     * returns null only if a put throws.
     */
    private JSONObject getJSONfromSharedPreferences() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("course_id", courseId);
            jsonObject.put("description", etDescription.getText().toString());
            jsonObject.put("filepath", etLink.getText().toString());
            jsonObject.put("module_id", id);
            jsonObject.put("unit_id", unitId);
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }



    /*
        Initializing views
     */
    private void initViews() {
        layoutProgress = (LinearLayout) rootView.findViewById(co.edureka.app.R.id.layoutProgress);
        tvToolbar = (TextView) rootView.findViewById(co.edureka.app.R.id.tvToolbarTitle);
        tvToolbar.setText(data.getTitle());

        btnBack = (ImageView) rootView.findViewById(co.edureka.app.R.id.btnBack);
        btnBack.setVisibility(View.VISIBLE);
        tvToolbar.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);


        etLink = (EditText) rootView.findViewById(co.edureka.app.R.id.etLink);
        etDescription = (EditText) rootView.findViewById(co.edureka.app.R.id.etDes);
        tvlinkError = (TextView) rootView.findViewById(co.edureka.app.R.id.tvlinkError);
        tvDesError = (TextView) rootView.findViewById(co.edureka.app.R.id.tvDesError);
        btnSubmit = (Button) rootView.findViewById(co.edureka.app.R.id.btSubmit);
        btnSubmit.setOnClickListener(this);
        addValidation(etLink);
        addValidation(etDescription);
        // Only the exact title "Assignment" gets the assignment hint, and the match is
        // case-sensitive. Every other title, such as "assignment" or "Project", gets the project
        // hint.
        if (data.getTitle().equals("Assignment")) {
            etDescription.setHint(getResources().getString(co.edureka.app.R.string.assignment_desc_hint));
        } else {
            etDescription.setHint(getResources().getString(co.edureka.app.R.string.project_desc_hint));

        }
        setupEditorAction();
    }

    public static LinkShareFragment newInstance(TabState data) {
        Bundle bundle = new Bundle();
        bundle.putString("FRAGMENT_DATA", new Gson().toJson(data));
        LinkShareFragment linkShareFragment = new LinkShareFragment();
        linkShareFragment.setArguments(bundle);

        return linkShareFragment;
    }


    /**
     * postSticky keeps this event after it is delivered, so a subscriber that registers later
     * still receives it. The new TabState carries only the title, for example "Assignment", and
     * its other fields keep their defaults.
     */
    private void postCongratsEvent() {
        ContentInfo contentInfo = new ContentInfo();
        contentInfo.setContentId("OPEN_CONG");
        TabState tabState = new TabState();
        tabState.setTitle(type);
        contentInfo.setTabState(tabState);
        EventBus.getDefault().postSticky(contentInfo);
    }


    private void trackSubmission() {
        try {
            AppState appState = AppState.getInstance();
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("Course Name", appState.getCourseName());
            hashMap.put("Course ID", courseId);
            hashMap.put("Module ID", id);
            // type is the TabState title read in onCreate. Any exception here is only logged, so
            // tracking never stops the congrats event.
            hashMap.put("Type", type.toLowerCase());
            AppUtils.pushActivityEvent(getActivity(), "Assessment Submitted", hashMap);
        } catch (Exception e) {
            Log.e(getClass().getName(), e.getMessage());
        }
    }

    /**
     * Each text change re-runs only the validator for this field, chosen by view id, so an error
     * shows or clears as the user types. Both validators call requestFocus on failure, which keeps
     * focus on the invalid field.
     */
    private void addValidation(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                switch (editText.getId()) {
                    case co.edureka.app.R.id.etDes:
                        validateDescription();

                        break;
                    case co.edureka.app.R.id.etLink:
                        validateLink();
                        break;
                }
            }
        });
    }

    /**
     * Passes when the trimmed text has at least 10 characters. For example, "  short text " trims
     * to "short text" (10) and passes, while "   abc   " trims to "abc" (3) and fails. The error
     * label is made visible first and hidden again only on success.
     */
    private boolean validateDescription() {
        tvDesError.setVisibility(View.VISIBLE);

        String fbLink = etDescription.getText().toString();

        if ((fbLink.isEmpty()) || fbLink.trim().length() < 10) {
            tvDesError.setText("Description should be minimum of 10 charachers");
            etDescription.requestFocus();
            etDescription.setBackground(getContext().getResources().getDrawable(co.edureka.app.R.drawable.error_layout));
            return false;
        } else {
            tvDesError.setVisibility(View.GONE);
            etDescription.setBackground(getContext().getResources().getDrawable(co.edureka.app.R.drawable.normal_layout));
            return true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(co.edureka.app.R.layout.post_fragment_link_share, container, false);
        initViews();
        return rootView;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The link is checked before the description, and the first failure returns. Only that
            // field's error is refreshed and takes focus, so a bad description stays unmarked
            // until the link is valid.
            case co.edureka.app.R.id.btSubmit:
                if (!validateLink()) {
                    return;
                }
                if (!validateDescription()) {
                    return;
                }
                submitLink();
                Log.e("course_id", ">>" + String.valueOf(courseId));
                Log.e("unit_id", ">>" + String.valueOf(unitId));
                Log.e("id", ">>" + String.valueOf(id));
                break;
            case co.edureka.app.R.id.btnBack:
                getActivity().onBackPressed();
                break;
        }
    }

    /**
     * The progress layout shown here is hidden only in the callback. The body comes from the
     * current field text and the ids from onCreate, so the fields should already have been
     * validated by onClick.
     */
    public void submitLink() {
        layoutProgress.setVisibility(View.VISIBLE);
        JSONObject jsonObject = getJSONfromSharedPreferences();
        ApiRequestHelper.sendRequest(getActivity(), "https://api-lms.example/submit-assignment", jsonObject,
                BaseModelPostBy.class, new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                BaseModelPostBy baseModelPostBy = (BaseModelPostBy) response;
                layoutProgress.setVisibility(View.GONE);
                // The code is compared as a string, ignoring case. On success the fragment stays
                // in place and the congrats event is left to whichever subscriber handles
                // "OPEN_CONG".
                if (baseModelPostBy != null && baseModelPostBy.getCode().equalsIgnoreCase("200")) {
                    trackSubmission();
                    postCongratsEvent();

                } else if (baseModelPostBy != null) {
                    // Any other reply shows the server message and goes back while attached.
                    if (getActivity() != null) {
                        showToast(baseModelPostBy.getMessage());
                        getActivity().onBackPressed();
                    }

                } else {
                    try {
                        showToast("SERVER ERROR");
                        getActivity().onBackPressed();
                    } catch (Exception e) {
                        Log.v("linksharefrag", e.getMessage());
                    }
                }
            }
        });

    }

    /**
     * The whole string must match Patterns.WEB_URL. "example.com/page" matches, since a scheme is
     * optional, but "my link" fails because of the space. On failure this field takes focus and
     * gets the error background.
     */
    public boolean validateLink() {

        tvlinkError.setVisibility(View.VISIBLE);

        String fbLink = etLink.getText().toString();

        if ((fbLink.isEmpty()) || !Patterns.WEB_URL.matcher(fbLink).matches()) {
            tvlinkError.setText("Please enter a valid input");
            etLink.requestFocus();
            etLink.setBackground(getContext().getResources().getDrawable(co.edureka.app.R.drawable.error_layout));
            return false;
        } else {
            tvlinkError.setVisibility(View.GONE);
            etLink.setBackground(getContext().getResources().getDrawable(co.edureka.app.R.drawable.normal_layout));
            return true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            data = (TabState) new Gson()
                    .fromJson(getArguments().getString("FRAGMENT_DATA"), new TypeToken<TabState>() {
                    }.getType());
            // These fields are only set when arguments exist. Without them, type stays null and
            // trackSubmission's toLowerCase throws inside its own catch.
            type = data.getTitle();
            courseId = data.getSelectedIndex();
            unitId = data.getTabCount();
            id = data.getTabId();
        }

    }
}
