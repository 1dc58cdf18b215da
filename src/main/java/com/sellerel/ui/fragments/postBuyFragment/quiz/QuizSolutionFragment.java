/*
 * Shows one solved quiz question at a time from a TestNewClass passed as a Serializable argument.
 * onCreate pulls out the question list. onCreateView colours the status bar, binds the views and
 * shows the question at currentIndex. setCurrentIndex only stores the index, which is shown at the
 * next onCreateView unless showQuestion is called directly. setRetainInstance keeps the list and
 * index across configuration changes.
 */
package com.sellerel.ui.fragments.postBuyFragment.quiz;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellerel.adapter.QuizAnswerAdapter;
import com.sellerel.analytics.DimensionHelper;
import com.sellerel.fragments.BaseFragment;
import com.sellerel.model.quiz.TestNewClass;
import com.sellerel.ui.widgets.CustomTextView;
import com.sellerel.utils.AppUtils;

import java.util.ArrayList;

public class QuizSolutionFragment extends BaseFragment {

    private RecyclerView optionRecycler;
    private CustomTextView quizCountTextView, weightageTextView;
    private CustomTextView descriptionTextView;
    private TestNewClass summaryData;
    private TextView questionTextView, modulesDescTextView;
    /**
     * Zero-based index into questions; the count label adds 1 for display.
     */
    private int currentIndex = 0;
    private QuizAnswerAdapter optionAdapter;
    private ArrayList<TestNewClass.Data.R_Questions.R_QuizQuestions> questions;

    private void initViews(View view) {
        optionRecycler = view.findViewById(co.edureka.app.R.id.optionRecycleView);
        optionRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // modulesDescTextView is looked up in this separately inflated header, not in the
        // fragment's own layout, so its text is set on the header view.
        View headerView = getActivity().getLayoutInflater().inflate(co.edureka.app.R.layout.header_quiz, null);
        quizCountTextView = view.findViewById(co.edureka.app.R.id.txt_quiz_count);
        weightageTextView = view.findViewById(co.edureka.app.R.id.txt_weightage);
        modulesDescTextView = headerView.findViewById(co.edureka.app.R.id.txt_module_desc);
        questionTextView = view.findViewById(co.edureka.app.R.id.txt_quiz_question);
        descriptionTextView = view.findViewById(co.edureka.app.R.id.tv_description);
    }



    /**
     * Build the fragment here, because onCreate reads the question list back from "summary_data".
     */
    public static QuizSolutionFragment newInstance(TestNewClass tnc) {
        QuizSolutionFragment quizFragment = new QuizSolutionFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("summary_data", tnc);
        quizFragment.setArguments(bundle);
        return quizFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            summaryData = (TestNewClass) getArguments()
                    .getSerializable("summary_data");
            // Every step of this chain must be non-null. The resulting list is shared by all later
            // showQuestion calls.
            questions = summaryData
                    .getData()
                    .getQuestions()
                    .getQuizQuestions();
        }
        // The retained instance keeps summaryData, questions and currentIndex, so a recreated view
        // shows the same question again.
        setRetainInstance(true);
        AppUtils.trackScreen(getActivity(), "Quiz Solution Screen");
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(co.edureka.app.R.layout.fragment_quiz, container, false);
        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getActivity().getResources().getColor(co.edureka.app.R.color.primary_dark));
        }
        initViews(view);
        showQuestion(currentIndex);
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void showQuestion(int index) {
        try {
            TestNewClass.Data.R_Questions.R_QuizQuestions.R_Question question = questions.get(index).getQuestion();
            // HTML descriptions are shown scrollable only when non-empty. An empty one hides the
            // view, so no old text from a previous question remains.
            if (!question.getDescription().isEmpty()) {
                descriptionTextView.setVisibility(View.VISIBLE);
                descriptionTextView.setMovementMethod(new

                        ScrollingMovementMethod());
                descriptionTextView.setText(Html.fromHtml(question.getDescription()));
            } else {
                descriptionTextView.setVisibility(View.GONE);
            }
            questionTextView.setText(question.getTitle());
            DimensionHelper.getInstance().initialize(getActivity());
            // Arguments are the 1-based position and the total. For example, index 0 of 5
            // questions passes 1 and 5 to que_count.
            quizCountTextView.setText(Html.fromHtml(getString(co.edureka.app.R.string.que_count, (index + 1), questions.size())));
            modulesDescTextView.setText(Html.fromHtml(getString(co.edureka.app.R.string.ques_module_msg, questions.size())));
            TestNewClass.Data.R_Questions.R_QuizQuestions.R_AssesmentQuestions assesmentQuestions = questions.get(index).getAssesmentQuestions();
            // Indexed by getUserAnswerStatus: 0 shows "Skipped", 1 the weightage and 2 the
            // negative weightage. For example, status 1 with weightage 2 shows "2 Marks". Any
            // other status throws here.
            String[] weightageList = new String[3];
            weightageList[0] = "Skipped";
            weightageList[1] = assesmentQuestions.getWeightage() + " Marks";
            weightageList[2] = assesmentQuestions.getNegativeWeightage() + " Marks";
            weightageTextView.setText(weightageList[question.getUserAnswerStatus()]);
            optionAdapter = new QuizAnswerAdapter(questions.get(index).getOptions());
            optionRecycler.setAdapter(optionAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
