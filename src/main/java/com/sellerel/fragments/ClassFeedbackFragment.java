/*
 * Collects feedback for one class session. A header shows the course name, the batch time and a
 * circular course image. The questions are fetched from the API and each is inflated as a row in a
 * LinearLayout. Every question object holds its own reply: "selective" questions start at
 * "Excellent" and are answered with four stars, and other questions start empty and take free
 * text. Submit turns the questions into JSON with the batch id, the session key and one answer per
 * question code. Status 200 finishes the hosting activity.
 */
package com.sellerel.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.model.Response;
import com.sellerel.model.classfeedback.ClassFeedbackQuestions;
import com.sellerel.model.classfeedback.ClassFeedbackResponse;
import com.sellerel.model.forum.FollowResponse;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;
import com.sellerel.utils.CircleTransform;

import app.helpers.ToastHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import co.edureka.app.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassFeedbackFragment extends Fragment {

    private String batchId;
    private String imageUrl;
    private String sessionKey;
    private String courseName;
    private String batchTime;
    private LinearLayout itemsLayout;
    private ArrayList<ClassFeedbackQuestions> questions;
    private Button submitButton;

    /**
     * mappingId is stored as "session_key". The batch time goes under "btach_time", the same key
     * onCreate reads.
     */
    public static ClassFeedbackFragment newInstance(String mappingId, String batchId,
                                              String courseName, String imgUrl, String batchTime) {

        ClassFeedbackFragment fragment = new ClassFeedbackFragment();
        Bundle bundle = new Bundle();
        bundle.putString("session_key", mappingId);
        bundle.putString("batch_id", batchId);
        bundle.putString("course_name", courseName);
        bundle.putString("img_url", imgUrl);
        bundle.putString("btach_time", batchTime);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            sessionKey = getArguments().getString("session_key");
            batchId = getArguments().getString("batch_id");
            courseName = getArguments().getString("course_name");
            imageUrl = getArguments().getString("img_url");
            batchTime = getArguments().getString("btach_time");
        }
        // The list is created here, before any request, so loadQuestions can append to it and
        // renderQuestions can iterate it.
        questions = new ArrayList<>();

        AppUtils.trackScreen(getActivity(), "Class Feedback Screen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_class_feedback, container, false);

        submitButton = (Button) rootView.findViewById(R.id.btnSubmit);
        itemsLayout = (LinearLayout) rootView.findViewById(R.id.layFeedbackItems);
        TextView txtMyCourseName = (TextView) rootView.findViewById(R.id.txtMyCourseName);
        TextView txtMyCourseStatus = (TextView) rootView.findViewById(R.id.txtMyCourseStatus);
        ImageView imgMyCourse = (ImageView) rootView.findViewById(R.id.imgMyCourse);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFeedback();
            }
        });

        // Html.fromHtml turns tags and entities in the course name into styled text.
        txtMyCourseName.setText(Html.fromHtml(courseName));
        txtMyCourseStatus.setText(batchTime);

        // The image is cropped to a circle, and the same drawable is shown while loading and on
        // error.
        final RequestCreator imageRequest = Picasso.with(getActivity()).load(imageUrl);
        imageRequest.transform(new CircleTransform());
        imageRequest.placeholder(getResources().getDrawable(R.drawable.bg_my_course_icon));
        imageRequest.error(getResources().getDrawable(R.drawable.bg_my_course_icon));
        imageRequest.into(imgMyCourse);

        // This only starts the fetch; rows and the submit button appear when the response arrives.
        loadQuestions();

        return rootView;
    }

    private void renderQuestions() {

        for (final ClassFeedbackQuestions question : questions) {
            // The row is inflated with no parent and then added to itemsLayout, so its layout
            // params come from the LinearLayout rather than from the XML root.
            View itemView = getActivity().getLayoutInflater().inflate(R.layout.list_item_class_feedback, null);

            final FeedbackViewHolder holder = new FeedbackViewHolder();
            holder.titleView = (TextView) itemView.findViewById(android.R.id.text1);
            holder.replyView = (TextView) itemView.findViewById(R.id.txtReply);
            holder.star1 = (ImageView) itemView.findViewById(R.id.img_star1);
            holder.star2 = (ImageView) itemView.findViewById(R.id.img_star2);
            holder.star3 = (ImageView) itemView.findViewById(R.id.img_star3);
            holder.star4 = (ImageView) itemView.findViewById(R.id.img_star4);
            holder.selectiveLayout = (FrameLayout) itemView.findViewById(R.id.laySelective);
            holder.feedbackEdit = (EditText) itemView.findViewById(R.id.edtFeedback);

            // The tags hold the rating words. The shared click listener reads the tapped star's
            // tag, so these strings must match the cases in updateStarRating.
            holder.star1.setTag("Poor");
            holder.star2.setTag("Average");
            holder.star3.setTag("Good");
            holder.star4.setTag("Excellent");

            itemsLayout.addView(itemView);

            // Only an exact "selective" type shows stars; every other type shows the text box.
            if (question.getQuestionType().equals("selective")) {
                holder.selectiveLayout.setVisibility(View.VISIBLE);
                holder.feedbackEdit.setVisibility(View.GONE);
            } else {
                holder.selectiveLayout.setVisibility(View.GONE);
                holder.feedbackEdit.setVisibility(View.VISIBLE);
            }

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping star 3 gives the tag "Good": the first three stars turn yellow, the
                    // label reads "Good", and "Good" becomes the submitted answer.
                    updateStarRating(holder, (String) v.getTag());
                    question.setReply((String) v.getTag());
                }
            };

            // The watcher is attached to every row, but only visible text boxes receive typing, so
            // a selective row's reply comes only from its stars.
            holder.feedbackEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    question.setReply(s.toString());
                }
            });

            holder.star1.setOnClickListener(onClickListener);
            holder.star2.setOnClickListener(onClickListener);
            holder.star3.setOnClickListener(onClickListener);
            holder.star4.setOnClickListener(onClickListener);

            // The first draw follows the default reply, so "Excellent" lights all four stars. The
            // empty reply of a text question matches no case and leaves the row's layout defaults.
            updateStarRating(holder, question.getReply());

            holder.titleView.setText(Html.fromHtml(question.getQuestion()));
        }
    }

    private void loadQuestions() {
        final String URL = "https://www.edureka.co/api/1.0/feedback/questions ";

        ApiRequestHelper.sendRequest(getActivity(), URL, null, ClassFeedbackResponse.class,
                new ResponseCallback() {
                    @Override
                    public void onResponse(Response response) {
                        ClassFeedbackResponse classFeedbackResponse = (ClassFeedbackResponse) response;
                        if (classFeedbackResponse != null && classFeedbackResponse.getData() != null &&
                                classFeedbackResponse.getData().getStatus() == 200) {
                            if(classFeedbackResponse.getData().getQuestions() != null) {
                                for(ClassFeedbackQuestions q : classFeedbackResponse.getData().getQuestions()) {
                                    // Default replies mean an untouched selective question submits
                                    // "Excellent" and an untouched text question submits an empty
                                    // string.
                                    q.setReply(q.getQuestionType().equals("selective") ? "Excellent" : "");
                                    questions.add(q);
                                }
                            }
                            // A null or non-200 response skips both branches, so no rows and no
                            // toast appear and the button keeps its visibility.
                            if(questions.size() > 0) {
                                renderQuestions();
                                submitButton.setVisibility(View.VISIBLE);
                            } else {
                                ToastHelper.show(getActivity(), "No Data Found");
                                submitButton.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * The number of yellow stars equals the rating's position among Poor, Average, Good and
     * Excellent. The label's text, colour and background follow the same rating, and any other
     * string changes nothing.
     */
    private void updateStarRating(FeedbackViewHolder holder, String rating) {
        if (rating.equals("Poor")) {
            holder.star1.setImageResource(R.drawable.ic_star_yellow);
            holder.star2.setImageResource(R.drawable.ic_star_grey);
            holder.star3.setImageResource(R.drawable.ic_star_grey);
            holder.star4.setImageResource(R.drawable.ic_star_grey);

            holder.replyView.setText(rating);
            holder.replyView.setTextColor(getResources().getColor(R.color.feedback_txt_poor));
            holder.replyView.setBackgroundResource(R.drawable.feedback_poor_bg);
        } else if (rating.equals("Average")) {
            holder.star1.setImageResource(R.drawable.ic_star_yellow);
            holder.star2.setImageResource(R.drawable.ic_star_yellow);
            holder.star3.setImageResource(R.drawable.ic_star_grey);
            holder.star4.setImageResource(R.drawable.ic_star_grey);

            holder.replyView.setText(rating);
            holder.replyView.setTextColor(getResources().getColor(R.color.feedback_txt_ave));
            holder.replyView.setBackgroundResource(R.drawable.feedback_avg_bg);
        } else if (rating.equals("Good")) {
            holder.star1.setImageResource(R.drawable.ic_star_yellow);
            holder.star2.setImageResource(R.drawable.ic_star_yellow);
            holder.star3.setImageResource(R.drawable.ic_star_yellow);
            holder.star4.setImageResource(R.drawable.ic_star_grey);

            holder.replyView.setText(rating);
            holder.replyView.setTextColor(getResources().getColor(R.color.feedback_txt_good));
            holder.replyView.setBackgroundResource(R.drawable.feedback_good_bg);

        }

        else if (rating.equals("Excellent")) {
            holder.star1.setImageResource(R.drawable.ic_star_yellow);
            holder.star2.setImageResource(R.drawable.ic_star_yellow);
            holder.star3.setImageResource(R.drawable.ic_star_yellow);
            holder.star4.setImageResource(R.drawable.ic_star_yellow);

            holder.replyView.setText(rating);
            holder.replyView.setTextColor(getResources().getColor(R.color.feedback_txt_ex));
            holder.replyView.setBackgroundResource(R.drawable.feedback_ex_bg);

        }
    }

    /**
     * Answers follow the order of questions. If a put throws, the exception is printed and the
     * partly built object is still returned.
     */
    private JSONObject buildFeedbackJson() {

        JSONObject feedback = new JSONObject();
        try {
            feedback.put("batch_id", batchId);
            feedback.put("session_key", sessionKey);

            JSONArray answers = new JSONArray();
            for (ClassFeedbackQuestions question : questions) {
                JSONObject answer = new JSONObject();
                answer.put("question_code", question.getQuestionCode());
                answer.put("answer", question.getReply());

                answers.put(answer);
            }
            feedback.put("answers", answers);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return feedback;
    }

    private void submitFeedback() {
        final String URL = "https://www.edureka.co/api/1.0/feedback/saveanswer";

        ApiRequestHelper.sendRequest(getActivity(), URL, buildFeedbackJson(), FollowResponse.class,
                new ResponseCallback() {
                    @Override
                    public void onResponse(Response response) {
                        FollowResponse followResponse = (FollowResponse) response;

                        // Only success closes the whole activity. On failure the screen stays open
                        // and submit can be pressed again.
                        if (followResponse != null && followResponse.getData() != null && followResponse.getData().getStatus() == 200) {
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    }
                });
    }

    /**
     * Each row gets its own holder, kept alive by that row's listeners; holders are not recycled.
     */
    static class FeedbackViewHolder {
        private TextView replyView;
        private TextView titleView;

        private ImageView star1;
        private ImageView star2;
        private ImageView star3;
        private ImageView star4;
        private FrameLayout selectiveLayout;
        private EditText feedbackEdit;
    }
}
