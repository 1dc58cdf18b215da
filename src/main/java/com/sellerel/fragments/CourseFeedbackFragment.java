/*
 * Collects course feedback from a four-star picker, a 0–10 score split across two radio groups,
 * and three free-text fields. The score groups act as one scale because each group's listener
 * clears the other. On submit, the fragment first checks that a score is chosen. It then reads
 * every input into a JSON body, adds the course id from the fragment arguments, and posts it
 * through ApiRequestHelper. A reply whose data status is 200 ends the host activity with result
 * code 33; any other reply shows a failure toast.
 */
package com.sellerel.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import co.edureka.app.R;

import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.model.Response;
import com.sellerel.model.forum.FollowResponse;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;

import app.helpers.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseFeedbackFragment extends Fragment implements View.OnClickListener {
    private EditText edtLike, edtLeastLike, edtOther;
    private Button btnSubmit;
    private String courseId;
    private View rootView;
    /**
     * These fields and the eRating and strOther fields below are only written in buildFeedbackJson
     * on each submit and are not read anywhere else in this class.
     */
    private String sfeedback = "", mostLiked = "", leastLiked = "";
    private int eRating = 0;
    private TextView txtValue;
    private String strOther = "";

    /**
     * The two groups together hold a single score, and listener1 and listener2 keep at most one
     * button checked across both of them.
     */
    private RadioGroup rg_rating1;
    private RadioGroup rg_rating2;

    private ImageView imgStar1, imgStar2, imgStar3, imgStar4;

    /**
     * Shows the level set in onClick for the chosen star, and its text is sent as the "valueable"
     * field, so without a tap it sends the layout's initial text.
     */
    private TextView txtRaing;

    /**
     * The course id is stored under "param1", the key onCreate reads back into courseId.
     */
    public static Fragment newInstance(String courseId) {
        Fragment fragment = new CourseFeedbackFragment();
        Bundle args = new Bundle();
        args.putString("param1", courseId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The cast means the request must be sent with FollowResponse.class. Success needs a non-null
     * reply, non-null data and a status of exactly 200; the calling activity then gets result code
     * 33 with an empty intent before it finishes.
     */
    private void handleSubmitResponse(Response response) {
        FollowResponse forumResponse = (FollowResponse) response;
        if (forumResponse != null && forumResponse.getData() != null
                && forumResponse.getData().getStatus().intValue() == 200) {
            ToastHelper.show(getActivity(), getString(R.string.feedback_success));
            Intent mIntent = new Intent();
            getActivity().setResult(33, mIntent);
            getActivity().finish();
        } else {
            ToastHelper.show(getActivity(), getString(R.string.feedback_unsuccess));
        }
    }

    /**
     * Reads all inputs once, at submit time, instead of tracking edits. Callers must pass
     * hasRating first, because with no button checked there is no button to read a score from.
     */
    private JSONObject buildFeedbackJson() throws JSONException {
        sfeedback = txtRaing.getText().toString().trim();
        mostLiked = edtLike.getText().toString().trim();
        leastLiked = edtLeastLike.getText().toString().trim();
        int selectedId = rg_rating1.getCheckedRadioButtonId();
        int selectedId1 = rg_rating2.getCheckedRadioButtonId();
        // The first group wins, and the second is used only when the first has nothing checked,
        // which is the case after listener2 cleared it.
        selectedId = selectedId == -1 ? selectedId1 : selectedId;
        RadioButton radioSexButton =
                (RadioButton) rootView.findViewById(selectedId);

        // The zero and ten buttons have spanned two-line labels set in onCreateView that would not
        // parse as numbers, so their scores are fixed here. Every other button's label must be a
        // plain integer; for example, a label "7" gives a rating of 7.
        if (selectedId == R.id.zero_btn) {
            eRating = 0;
        } else if (selectedId == R.id.ten_btn) {
            eRating = 10;
        } else {
            eRating = Integer.parseInt(radioSexButton.getText().toString().trim());
        }
        strOther = edtOther.getText().toString().trim();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("valueable", sfeedback);
        jsonObject.put("mostliked", mostLiked);
        jsonObject.put("leastliked", leastLiked);
        jsonObject.put("course_id", courseId);
        jsonObject.put("rating", eRating);
        jsonObject.put("othercourse", strOther);
        return jsonObject;
    }

    /**
     * True when either group has a checked button; -1 is what RadioGroup returns when nothing is
     * checked.
     */
    private boolean hasRating() {
        int selectedId = rg_rating1.getCheckedRadioButtonId();
        int selectedId1 = rg_rating2.getCheckedRadioButtonId();
        return selectedId != -1 || selectedId1 != -1;
    }

    /**
     * Only the score is enforced, so the text fields may be sent empty. A JSONException while
     * building the body is only logged, which means nothing is sent and no toast appears.
     */
    private void submitFeedback() {
        try {
            if (hasRating()) {
                ApiRequestHelper.sendRequest(getActivity(), "https://www.learninghub.example/api/1.0/coursefeedback",
                        buildFeedbackJson(), FollowResponse.class, new ResponseCallback() {
                    @Override
                    public void onResponse(Response response) {
                        // The reply can arrive after the fragment is detached. getActivity() is
                        // then null, and the toast and finish calls in handleSubmitResponse would
                        // fail.
                        if (getActivity() == null) return;
                        handleSubmitResponse(response);
                    }
                });
            } else {
                ToastHelper.show(getActivity(), getString(R.string.mandatory_field_problem));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // The two rating groups act as one: checking in one clears the other.
    private RadioGroup.OnCheckedChangeListener listener1 = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Only a real check clears the other group, because -1 arrives when a group is being
            // cleared. The other group's listener is detached during clearCheck so that it doesn't
            // fire and clear this group in turn.
            if (checkedId != -1) {
                rg_rating2.setOnCheckedChangeListener(null);
                rg_rating2.clearCheck();
                rg_rating2.setOnCheckedChangeListener(listener2);
            }
        }
    };

    private RadioGroup.OnCheckedChangeListener listener2 = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Mirror of listener1 for the second group, with the same detach, clear and reattach
            // order.
            if (checkedId != -1) {
                rg_rating1.setOnCheckedChangeListener(null);
                rg_rating1.clearCheck();
                rg_rating1.setOnCheckedChangeListener(listener1);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Later lookups, including the checked button in buildFeedbackJson, go through rootView,
        // so it must stay this inflated layout.
        rootView = inflater.inflate(R.layout.fragment_course_feedback2, container, false);

        btnSubmit = (Button) rootView.findViewById(R.id.btnSubmit);
        imgStar1 = (ImageView) rootView.findViewById(R.id.img_star1);
        imgStar2 = (ImageView) rootView.findViewById(R.id.img_star2);
        imgStar3 = (ImageView) rootView.findViewById(R.id.img_star3);
        imgStar4 = (ImageView) rootView.findViewById(R.id.img_star4);

        // All four stars share this fragment's onClick, which tells them apart by view id.
        imgStar1.setOnClickListener(this);
        imgStar2.setOnClickListener(this);
        imgStar3.setOnClickListener(this);
        imgStar4.setOnClickListener(this);

        txtRaing = (TextView) rootView.findViewById(R.id.txtValue);


        edtLike = (EditText) rootView.findViewById(R.id.edt_course_like);
        edtLeastLike = (EditText) rootView.findViewById(R.id.edt_course_least_like);
        edtOther = (EditText) rootView.findViewById(R.id.edt_course_other);
        rg_rating1 = (RadioGroup) rootView.findViewById(R.id.rating_group1);
        rg_rating2 = (RadioGroup) rootView.findViewById(R.id.rating_group2);

        // Both groups start unchecked, so hasRating stays false until the user picks a score. The
        // listeners are attached only after clearing, so these clears trigger neither of them.
        rg_rating1.clearCheck();
        rg_rating2.clearCheck();
        rg_rating1.setOnCheckedChangeListener(listener1);
        rg_rating2.setOnCheckedChangeListener(listener2);

        RadioButton mButton = (RadioButton) rootView.findViewById(R.id.zero_btn);
        // Index 2 skips the digit and the newline, so the caption shows at half size. For example,
        // in "0\n Least Likely" the span covers " Least Likely".
        int start5 = 2;
        int end5 = "0\n Least Likely".length();
        SpannableString ss5 = new SpannableString("0\n Least Likely");
        ss5.setSpan(new RelativeSizeSpan(0.5f), start5, end5, 0);
        mButton.setText(ss5);

        RadioButton mButton1 = (RadioButton) rootView.findViewById(R.id.ten_btn);
        // Because "10" has two digits, the same start index here also covers the newline, and the
        // caption after it still shows at half size.
        int start6 = 2;
        int end6 = "10\n Most Likely".length();
        SpannableString ss6 = new SpannableString("10\n Most Likely");
        ss6.setSpan(new RelativeSizeSpan(0.5f), start6, end6, 0);
        mButton1.setText(ss6);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFeedback();
            }
        });
        txtValue = (TextView) rootView.findViewById(R.id.value_text);
        // Appends an asterisk coloured by an HTML font tag after the label's existing text.
        txtValue.append(Html.fromHtml("<font color='#EE0000'>*</font>"));
        return rootView;
    }


    @Override
    public void onClick(View v) {
        // Each star fills itself and the stars before it, empties the rest, and sets the label's
        // text, colour and background for that level. For example, tapping the third star gives
        // three full stars and "Good".
        switch (v.getId()) {
            case R.id.img_star1:
                imgStar1.setImageResource(R.drawable.feedback_full_star);
                imgStar2.setImageResource(R.drawable.feedback_empty_star);
                imgStar3.setImageResource(R.drawable.feedback_empty_star);
                imgStar4.setImageResource(R.drawable.feedback_empty_star);
                txtRaing.setText("Poor");
                txtRaing.setTextColor(getResources().getColor(R.color.feedback_txt_poor));
                txtRaing.setBackgroundResource(R.drawable.feedback_poor_bg);
                break;

            case R.id.img_star2:
                imgStar1.setImageResource(R.drawable.feedback_full_star);
                imgStar2.setImageResource(R.drawable.feedback_full_star);
                imgStar3.setImageResource(R.drawable.feedback_empty_star);
                imgStar4.setImageResource(R.drawable.feedback_empty_star);
                txtRaing.setText("Average");
                txtRaing.setTextColor(getResources().getColor(R.color.feedback_txt_ave));
                txtRaing.setBackgroundResource(R.drawable.feedback_avg_bg);
                break;

            case R.id.img_star3:

                imgStar1.setImageResource(R.drawable.feedback_full_star);
                imgStar2.setImageResource(R.drawable.feedback_full_star);
                imgStar3.setImageResource(R.drawable.feedback_full_star);
                imgStar4.setImageResource(R.drawable.feedback_empty_star);
                txtRaing.setText("Good");
                txtRaing.setTextColor(getResources().getColor(R.color.feedback_txt_good));
                txtRaing.setBackgroundResource(R.drawable.feedback_good_bg);
                break;

            case R.id.img_star4:
                imgStar1.setImageResource(R.drawable.feedback_full_star);
                imgStar2.setImageResource(R.drawable.feedback_full_star);
                imgStar3.setImageResource(R.drawable.feedback_full_star);
                imgStar4.setImageResource(R.drawable.feedback_full_star);
                txtRaing.setText("Excellent");
                txtRaing.setTextColor(getResources().getColor(R.color.feedback_txt_ex));
                txtRaing.setBackgroundResource(R.drawable.feedback_ex_bg);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, for example when the fragment is created without newInstance,
        // courseId stays null for the request body.
        if (getArguments() != null) {
            courseId = getArguments().getString("param1");
        }
        AppUtils.trackScreen(getActivity(), "Course Feedback Screen");
    }

}
