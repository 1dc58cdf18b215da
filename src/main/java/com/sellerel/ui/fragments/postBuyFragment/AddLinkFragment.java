/*
 * Lets the user attach a web link with a description to a course library and posts it to the
 * library service. setupViews, called from onCreateView, reads the parent id from the hosting
 * MyCourseCardActivity and wires the add button and a text watcher on each field. Both fields are
 * checked by validateLink and validateDescription, which also show or hide the error labels. On
 * success the fragment posts a sticky event for the personal library and closes itself with a back
 * press.
 */
package com.sellerel.ui.fragments.postBuyFragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.edureka.app.R;

import com.sellerel.fragments.BaseFragment;
import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.callbacks.TextHolder;
import com.sellerel.model.Response;
import com.sellerel.model.postByModel.BaseModelPostBy;
import com.sellerel.ui.activities.postBuyActivity.MyCourseCardActivity;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

public class AddLinkFragment extends BaseFragment {

    private View rootView;
    private EditText linkEdit, descriptionEdit;
    private TextView addButton, descriptionError, linkError;

    private String parentId;
    private LinearLayout progressLayout;

    /**
     * Builds the request body from the shared FullCurriculumFragment.curriculumData course id, the
     * two field texts, the parent id chosen by the activity, and fixed title and type values.
     * Returns null if any put throws JSONException, and that null is passed straight to the
     * request.
     */
    private JSONObject buildAddElementJson() {
        JSONObject addElementJson = new JSONObject();
        try {
            addElementJson.put("course_id", FullCurriculumFragment.curriculumData.getData().getCourse().getId());
            addElementJson.put("description", descriptionEdit.getText().toString());
            addElementJson.put("path", linkEdit.getText().toString());
            addElementJson.put("title", "test");
            addElementJson.put("type", "3");
            addElementJson.put("parent_id", parentId);

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return addElementJson;
    }

    /**
     * Must run after rootView is inflated, since every lookup goes through it; the cast assumes
     * the host activity is a MyCourseCardActivity.
     */
    private void setupViews() {
        parentId = ((MyCourseCardActivity) getActivity()).getSelectedTitle();
        linkEdit = rootView.findViewById(R.id.etLink);
        progressLayout = rootView.findViewById(R.id.layoutProgress);
        descriptionEdit = rootView.findViewById(R.id.etDes);
        linkError = rootView.findViewById(R.id.tvlinkError);
        descriptionError = rootView.findViewById(R.id.tvDesError);
        addButton = rootView.findViewById(R.id.tvAddLibBtn);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The && short-circuits, so the description is only checked once the link passes;
                // an invalid link leaves the description error state unchanged.
                if (validateLink() && validateDescription()) {

                    // The progress overlay stays visible until the callback runs, which hides it
                    // on every path.
                    progressLayout.setVisibility(View.VISIBLE);
                    ApiRequestHelper.sendRequest(getActivity(),
                            "https://api-lms.example/library/add-element", buildAddElementJson(),
                            BaseModelPostBy.class, new ResponseCallback() {
                                @Override
                                public void onResponse(Response response) {
                                    BaseModelPostBy baseModel = (BaseModelPostBy) response;
                                    progressLayout.setVisibility(View.GONE);

                                    // getActivity() is checked because the response can arrive
                                    // after the fragment is detached.
                                    if (baseModel != null && getActivity() != null) {
                                        // The code is compared as a string, ignoring case, against
                                        // "200".
                                        if (baseModel.getCode().equalsIgnoreCase("200")) {
                                            HashMap<String, Object> trackingMap = new HashMap<>();
                                            trackingMap.put("Type", "Link");
                                            trackingMap.put("File Type", "Link");
                                            AppUtils.pushActivityEvent(getActivity(),
                                                    "Personal Library Upload", trackingMap);
                                            TextHolder textHolder = new TextHolder();
                                            textHolder.setText("PERSONAL_LIB");
                                            // Sticky, so a subscriber that registers later still
                                            // receives the "PERSONAL_LIB" text.
                                            EventBus.getDefault().postSticky(textHolder);
                                            getActivity().onBackPressed();
                                        } else {
                                            // On a non-200 code the server message is shown and
                                            // the screen still closes.
                                            showToast(baseModel.getMessage());
                                            getActivity().onBackPressed();
                                        }
                                    } else {
                                        showToast("Error");
                                        if (getActivity() != null) {
                                            getActivity().onBackPressed();
                                        }
                                    }
                                }
                            });
                }
            }
        });
        addValidationWatcher(linkEdit);
        addValidationWatcher(descriptionEdit);
    }

    /**
     * One watcher is shared by both fields; the field id decides which validator runs after each
     * edit, so the error labels update as the user types.
     */
    private void addValidationWatcher(final EditText field) {
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                switch (field.getId()) {
                    case R.id.etLink:
                        validateLink();
                        break;
                    case R.id.etDes:
                        validateDescription();
                        break;
                }
            }
        });
    }

    /**
     * Trims before measuring, so "   abc      " counts as 3 characters and fails, while any text
     * with at least 10 non-padding characters passes. On failure it also moves focus to this field
     * and sets the error background.
     */
    private boolean validateDescription() {
        descriptionError.setVisibility(View.VISIBLE);
        String descriptionText = descriptionEdit.getText().toString();
        if (descriptionText.isEmpty() || descriptionText.trim().length() < 10) {
            descriptionError.setText("Description should be minimum of 10 characters.");
            descriptionEdit.requestFocus();
            descriptionEdit.setBackground(getContext().getResources().getDrawable(R.drawable.error_layout));
            return false;
        } else {
            descriptionError.setVisibility(View.GONE);
            descriptionEdit.setBackground(getContext().getResources().getDrawable(R.drawable.normal_layout));
            return true;
        }

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView must be set before setupViews, which finds all views through it.
        rootView = inflater.inflate(R.layout.post_fragment_add_link, container, false);

        setupViews();
        return rootView;
    }

    /**
     * Public, unlike validateDescription. Accepts only text that fully matches Android's
     * Patterns.WEB_URL; on failure it focuses the link field, which also happens on each invalid
     * keystroke through the watcher.
     */
    public boolean validateLink() {
        linkError.setVisibility(View.VISIBLE);
        String link = linkEdit.getText().toString();
        if (link.isEmpty() || !Patterns.WEB_URL.matcher(link).matches()) {
            linkError.setText("Please enter a valid input");
            linkEdit.requestFocus();
            linkEdit.setBackground(getContext().getResources().getDrawable(R.drawable.error_layout));
            return false;
        } else {
            linkError.setVisibility(View.GONE);
            linkEdit.setBackground(getContext().getResources().getDrawable(R.drawable.normal_layout));
            return true;
        }
    }
}
