/*
 * Shows a quiz summary either before the first attempt or after a pause, built from a SummaryData
 * passed in the arguments under "summary_data". Views are bound in onCreateView and filled in
 * onActivityCreated, which runs afterwards, so every view is ready before it is written. The
 * summary chooses one of two presentations and then appends a row for each marking breakup entry.
 */
package com.sellerel.ui.fragments.postBuyFragment.quiz;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.edureka.app.R;

import com.sellerel.f.quiz.QuizSummaryAdapter;
import com.sellerel.model.TimeConvetor;
import com.sellerel.model.postByModel.quiz.SummaryData;
import com.sellerel.ui.custom_view.WrappingGridView;

import java.util.List;

/*
 * This is used to show the quiz summary on top of the quizz when quiz is not attampted.
 */
public class QuizIntroFragment extends Fragment {
    private TextView noQuestionLabel, questionNumberText;
    private TextView durationLabel, durationText;
    /**
     * dynamicContainer receives one row per marking entry; staticContainer is shown only for a
     * quiz that has not started.
     */
    private LinearLayout dynamicContainer, staticContainer;
    private View rootView;
    /**
     * Shown only for a paused quiz, where it lists the questions through QuizSummaryAdapter.
     */
    private WrappingGridView questionGrid;
    private SummaryData summaryData;
    private Context context;
    private TextView quizLabel;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            summaryData = (SummaryData) bundle.getSerializable("summary_data");
            populateSummary(summaryData);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.quiz_intro_not_attampted, container, false);
        bindViews();
        return rootView;
    }

    /**
     * Must run before populateSummary, which writes to the views found here.
     */
    private void bindViews() {
        durationLabel = (TextView) rootView.findViewById(R.id.tvDuration);
        noQuestionLabel = (TextView) rootView.findViewById(R.id.tvNoQuestion);
        //getting reference for views which are going to be dynamic in start end  of the summary page. based on paused / not paused
        durationText = (TextView) rootView.findViewById(R.id.txtDuration);
        questionNumberText = (TextView) rootView.findViewById(R.id.txtQNo);
        dynamicContainer = (LinearLayout) rootView.findViewById(R.id.dynamicLinearLayout);
        questionGrid = (WrappingGridView) rootView.findViewById(R.id.dynamicNumberOfQus);
        staticContainer = (LinearLayout) rootView.findViewById(R.id.staticNumberOfQus);
        questionGrid = (WrappingGridView) rootView.findViewById(R.id.dynamicNumberOfQus);
        staticContainer = (LinearLayout) rootView.findViewById(R.id.staticNumberOfQus);
        quizLabel = (TextView) rootView.findViewById(R.id.tvQuiz);
    }

    //method for checking quiz from start / resumed by formatting values
    private void populateSummary(SummaryData summaryData) {
        String durationContent;
        // The not-started layout is used when the from-start and resume values differ; when they
        // are equal, the quiz counts as paused. The paused layout shows a per-question grid and
        // the remaining time instead of the count and the total duration.
        if (summaryData.getQuizFromStart() != summaryData.getQuizResume()) {
            //quiz has not started
            staticContainer.setVisibility(View.VISIBLE);
            noQuestionLabel.setText("No. of Questions");
            questionNumberText.setText(summaryData.getSummary().getNoOfQuestions() + "");
            durationLabel.setText("Time Duration");
            durationContent = TimeConvetor.getInstance().formatDuration(summaryData.getSummary().getTimeDuration());
        } else {
            //quiz has started

           quizLabel.setText(getActivity().getString(R.string.your_quiz_has_been_paused));
            questionGrid.setVisibility(View.VISIBLE);
            questionGrid.setAdapter(new QuizSummaryAdapter(getActivity(), summaryData.getSummary().getQuizQuestions()));
            noQuestionLabel.setText("Questions Attempted");
            durationLabel.setText("Time Remaining");
            questionNumberText.setText(summaryData.getSummary().getQuestionsAttemptedText() + "");
            durationContent = TimeConvetor.getInstance().formatHoursMinutes(summaryData.getTimeRemaining());
        }
        durationText.setText(durationContent);
       // Marking rows are added in both cases, after the duration text is set.
       addMarkingItems(summaryData.getSummary().getMarkingBreakup());
    }

    /**
     * Inflates one row per entry in list order and appends it after any rows already in
     * dynamicContainer; an empty list adds nothing. An entry equal to the marker text, ignoring
     * case, is drawn as a grey blank cell instead of showing its text. Each row is set to 60
     * pixels high.
     */
    public void addMarkingItems( List<String> xLabel) {

        for (String mark : xLabel) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.marking_breakup_content, null);
            TextView txtMark = (TextView) view.findViewById(R.id.txt_marking);
            if ("e111".equalsIgnoreCase(mark)) {
                txtMark.setBackgroundColor(context.getResources().getColor(R.color.tab_bg_grey));
                mark = " ";
            }
            txtMark.setHeight(60);
            txtMark.setText(mark);
            dynamicContainer.addView(view);
        }

    }

}
