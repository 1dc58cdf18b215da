/*
 * Shows a course's completion percentage and grade messages, taken from a JSON curriculum passed
 * in the fragment arguments. onCreateView inflates the layout and then calls bindViews. bindViews
 * looks up the views, makes the footer open the how-it-works screen, parses the FULL_FRAG_DETAILS
 * argument with Gson, and fills the title, percentage text and progress bar. When the parsed model
 * carries a grade model, bindGradeDetails fills the grade and the optional upper and lower
 * messages. onRefreshData only hides the progress container.
 */
package com.sellerel.ui.fragments.postBuyFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.edureka.app.R;

import com.google.gson.Gson;
import com.sellerel.fragments.BaseFragment;
import com.sellerel.model.postByModel.fullCirriculumModel.FullCirriculumModel;
import com.sellerel.model.postByModel.fullCirriculumModel.GradeModel;
import com.sellerel.ui.activities.postBuyActivity.class_room.How_IT_WORK;
import com.sellerel.ui.widgets.CustomTextView;

public class GradeFragment extends BaseFragment {
    private View rootView;
    private TextView courseTitleView, valueView, messageView, gradeView, messageUpView, messageDownView;
    private ProgressBar progressBar;
    private GradeModel gradeModel;
    private FullCirriculumModel courseModel;
    private CustomTextView footerView;
    /**
     * Public so code outside the fragment can reach the container; onRefreshData hides it.
     */
    public LinearLayout gradeLayoutProgress;

    /**
     * Needs rootView to be inflated first, so it may only run from onCreateView after the inflate
     * call.
     */
    private void bindViews() {
        gradeLayoutProgress = rootView.findViewById(R.id.gradeLayoutProgress);
        courseTitleView = rootView.findViewById(R.id.tvCourseTitle);
        progressBar = rootView.findViewById(R.id.percentage);
        valueView = rootView.findViewById(R.id.tvValue);
        messageView = rootView.findViewById(R.id.tvMsg);
        messageUpView = rootView.findViewById(R.id.tvMsgUp);
        messageDownView = rootView.findViewById(R.id.tvMsgDown);
        gradeView = rootView.findViewById(R.id.tvGrade);
        footerView = rootView.findViewById(R.id.footerLayout);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the fragment's context, so the click only works while the fragment is
                // attached.
                Intent howItWorks = new Intent(getContext(), How_IT_WORK.class);
                getContext().startActivity(howItWorks);
            }
        });

        Bundle bundle = getArguments();
        // Without arguments the views keep their layout defaults and no grade is bound.
        if (bundle != null) {
            bundle.getString("CURRENT_COURSE_ID");
            courseModel = new Gson().fromJson(getArguments().getString("FULL_FRAG_DETAILS"), FullCirriculumModel.class);
            if (courseModel != null) {
                // The chain assumes the parsed model has data, course and user-course objects;
                // only the model itself is null-checked.
                courseTitleView.setText(courseModel.getData().getCourse().getDisplayTitle());
                valueView.setText(courseModel.getData().getUserCourse().getPercentage() + "%");
                // The percentage arrives as a string: "75" shows as "75%" and sets the bar to 75;
                // "75.5" sets it to 75.
                progressBar.setProgress((int) Double.parseDouble(courseModel.getData().getUserCourse().getPercentage()));
                // The grade part is optional: when it is absent the message and grade views keep
                // their layout text.
                gradeModel = courseModel.getData().getGradeModel();
                if (gradeModel != null) {
                    bindGradeDetails();
                }
            }
        }
    }

    private void bindGradeDetails() {
        messageView.setText(gradeModel.getData().getMsg());
        gradeView.setText(gradeModel.getData().getGrade());

        // Only a non-null empty string hides the upper message. A null value falls to the else
        // branch and is passed to setText as is.
        if (gradeModel.getData().getMsgUp() != null && gradeModel.getData().getMsgUp().isEmpty()) {
            messageUpView.setVisibility(View.GONE);
        } else {
            messageUpView.setText(gradeModel.getData().getMsgUp());
        }

        // Same rule as the upper message: an empty string hides the view, and any other value,
        // including null, is shown.
        if (gradeModel.getData().getMsgDown() != null && gradeModel.getData().getMsgDown().isEmpty()) {
            messageDownView.setVisibility(View.GONE);
        } else {
            messageDownView.setText(gradeModel.getData().getMsgDown());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.post_fragment_grade, container, false);
        bindViews();

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRefreshData() {
        // Hides the progress container and reloads nothing.
        gradeLayoutProgress.setVisibility(View.GONE);
    }
}
