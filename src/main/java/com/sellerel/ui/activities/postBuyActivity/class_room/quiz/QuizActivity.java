/*
 * Runs a timed quiz. QuizFragment shows the questions, and this activity drives it through a
 * TabLayout with one numbered tab per question, plus Next/Previous/Submit and mark-for-review
 * controls. The fragment reports back through the callback interfaces: onQuizResult builds the
 * tabs, onQuestionAnswered and onLabelChanged restyle them, saveRemainingTime stores the clock,
 * and onQuizEnded opens the completed screen. questionStates mirrors each tab's attempt and review
 * status by index and is handed to QuizPausedFragment, which covers the quiz when the activity
 * resumes after onPause has set wasPaused. selectedTab holds the tab most recently left, which is
 * the question the fragment is told about when navigating.
 */
package com.sellerel.ui.activities.postBuyActivity.class_room.quiz;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sellerel.analytics.DimensionHelper;
import com.sellerel.callbacks.LoadCallbacks;
import com.sellerel.callbacks.PlaybackCallbacks;
import com.sellerel.callbacks.QuizCallbacks;
import com.sellerel.constants.QuizConfig;
import com.sellerel.model.postByModel.quiz.QuizPausedModuleData;
import com.sellerel.model.quiz.TestNewClass;
import com.sellerel.ui.fragments.postBuyFragment.RaiseQueryFragment;
import com.sellerel.ui.fragments.postBuyFragment.quiz.QuizCompletedActivity;
import com.sellerel.ui.fragments.postBuyFragment.quiz.QuizFragment;
import com.sellerel.ui.fragments.postBuyFragment.quiz.QuizPausedFragment;
import com.sellerel.utils.AppUtils;
import com.google.android.material.tabs.TabLayout;

import app.helpers.ToastHelper;

import java.util.ArrayList;

import co.edureka.app.R;

public class QuizActivity extends AppCompatActivity implements QuizCallbacks, PlaybackCallbacks,
        TabLayout.OnTabSelectedListener, View.OnClickListener, LoadCallbacks {

    private TabLayout questionTabs;
    private String courseId;
    private Toolbar toolbar;
    private String moduleId;
    /**
     * Filled by onQuizResult. Tab position i shows questionList.get(i) and is labelled i + 1.
     */
    private ArrayList<TestNewClass.Data.R_Questions.R_QuizQuestions> questionList;
    private FrameLayout frameContainer;
    private QuizFragment quizFragment;
    private TextView nextButton, previousButton, markReviewText,toolbarTitleText;
    private TextView timeCountText;
    private TextView tabNumberText;
    private ImageView backButton;
    private String unitId, title, courseName;
    private String quizStartUrl;
    private long quizTimeId;
    private FragmentManager fragmentManager;
    private FrameLayout pausedContainer;
    private QuizPausedFragment pausedFragment;
    /**
     * The last value reported through saveRemainingTime. It is given to the paused screen and
     * handed back to the fragment in onFailed.
     */
    private long remainingTime;
    /**
     * One entry per tab, in tab order, appended by addQuestionTab. Its index must stay aligned
     * with tab position, because updateQuestionStatus and onLabelChanged address it by tab index.
     */
    private ArrayList<QuizPausedModuleData> questionStates;
    private ImageView reviewedImage;
    private DimensionHelper quizTimer;
    /**
     * Set only in onTabUnselected, so it names the tab most recently left. It starts at 0 for the
     * first question.
     */
    private int selectedTab = 0;
    /**
     * Stays false until the first onTabSelected finishes, so the automatic selection of the first
     * tab only styles it and does not move the fragment.
     */
    private boolean hasNavigated = false;
    /**
     * Indexed by a question's attempt status, 0 to 2, where 1 and 2 are the skipped and attempted
     * values that onQuestionAnswered stores.
     */
    private int tabDrawables[] = {R.drawable.quiz_default_tab, R.drawable.quiz_skip_tab, R.drawable.quiz_attempted_tab};
    /**
     * Indexed by reviewed status: 0 hides a tab's review marker and 1 shows it. markedStatus and
     * unmarkedStatus below use the same values.
     */
    private int reviewVisibility[] = {View.GONE, View.VISIBLE};
    /**
     * Set in onPause and read in onResume to decide whether the paused screen covers the quiz.
     */
    private boolean wasPaused = false;
    private RelativeLayout mainView;
    private int markedStatus=1,unmarkedStatus=0;

    /**
     * creating and showing paused fragment
     */
    private void showPausedFragment() {
        // The paused screen receives the last saved remaining time, the quiz time id captured in
        // onPause and questionStates. It reports through this activity's callbacks.
        pausedFragment = new QuizPausedFragment();
        pausedFragment.setCallbacks(this, this);
        Bundle arguments = new Bundle();
        arguments.putLong("time_remain", remainingTime);
        arguments.putLong("quiz_time_id", quizTimeId);
        arguments.putParcelableArrayList("arraylist", questionStates);
        pausedFragment.setArguments(arguments);
        FragmentTransaction transaction = fragmentManager
                .beginTransaction();
        transaction.replace(R.id.frame_paused_container, pausedFragment);
        // commitAllowingStateLoss lets the replace run even after the activity state has been
        // saved, at the cost of the change being lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    /**
     * adding a numbered tab for the question at the given index
     * @param index index of question
     */
    private void addQuestionTab(int index) {
        // If any step below throws, the exception is only printed, and this question gets neither
        // a tab nor a questionStates entry.
        try {

            TestNewClass.Data.R_Questions.R_QuizQuestions question = questionList.get(index);
            View tabView = LayoutInflater.from(this)
                    .inflate(R.layout.custom_quiz_tab, null);
            // tabNumberText and reviewedImage are reassigned for every tab. After onQuizResult
            // they point at the last tab's views until a tab is selected.
            tabNumberText = tabView.findViewById(R.id.tvNumber);
            reviewedImage = tabView.findViewById(R.id.imgReviewed);
            tabNumberText.setText("" + (index + 1));
            int currentStatus = question.getQuestion().getUserAttempted();
            int reviewedStatus = question.getQuestion().getReviewed();
            // The attempt status picks both colour and background. For example, userAttempted 2
            // gets tabColors[2] and tabDrawables[2]. A status outside 0 to 2, or a reviewed value
            // outside 0 to 1, throws and is caught below.
            tabNumberText.setTextColor(Color.parseColor(QuizConfig.tabColors[currentStatus]));
            tabNumberText.setBackground(getResources().getDrawable(tabDrawables[currentStatus]));
            reviewedImage.setVisibility(reviewVisibility[reviewedStatus]);
            // The first tab sets the review label here because no tab has been selected yet to
            // provide reviewedImage.
            if (index == 0) {
                updateMarkReviewLabel();
            }
            // The state entry is appended before addTab because adding the first tab selects it,
            // and onTabSelected immediately writes questionStates at that index.
            questionStates.add(new QuizPausedModuleData(currentStatus, reviewedStatus));
            TabLayout.Tab tab = questionTabs.newTab();

            tab.setCustomView(tabView);
            questionTabs.addTab(tab);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * update previous button UI
     * @param position position of question
     */
    private void updatePreviousButton(int position) {
        // Dimmed to half alpha and disabled on the first question. onClick also ignores Previous
        // at position 0.
        if (position == 0) {
            previousButton.setAlpha(0.5f);
            previousButton.setEnabled(false);
        } else {
            previousButton.setAlpha(1f);
            previousButton.setEnabled(true);
        }
    }

    /**
     * updating the drawable of the selected tab
     * @param currentStatus drawable of tab indicator
     */
    private void updateTabDrawable(int currentStatus) {

        // Restyles the tab at selectedTab, which is the tab just left. The argument is a drawable
        // resource id, not a status number, and the text is always set to white.
        View currentTab = questionTabs.getTabAt(selectedTab).getCustomView();
        TextView tabText = currentTab.findViewById(R.id.tvNumber);
        tabText.setBackground(getResources().getDrawable(currentStatus));
        tabText.setTextColor(getResources().getColor(R.color.white));
    }
    /**
     * Only looks views up and attaches listeners. The tabs are created later, in onQuizResult.
     */
    private void initViews() {
        toolbar = findViewById(R.id.header);
        toolbar.setTitleTextColor((getResources().getColor(R.color.white)));
        backButton=findViewById(R.id.btnBack);
        backButton.setVisibility(View.VISIBLE);

        toolbarTitleText=findViewById(R.id.tvToolbarTitle);
        toolbarTitleText.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        //setting toolbar
        setSupportActionBar(toolbar);
        //getting mark for review text view
        markReviewText = findViewById(R.id.txt_m_review);
        markReviewText.setOnClickListener(this);
        //getting timer text view
        timeCountText = findViewById(R.id.tvTimeCount);
        //get button for next question navigation
        nextButton = findViewById(R.id.btn_nxt);
        previousButton = findViewById(R.id.btn_pre);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        timeCountText.setVisibility(View.VISIBLE);
        //tab to show and navigate between questions
        questionTabs = findViewById(R.id.qus_tabs);

        questionTabs.addOnTabSelectedListener(this);
        //container for question fragment
        frameContainer = findViewById(R.id.frame_container);
        pausedContainer = findViewById(R.id.frame_paused_container);
        quizTimer = DimensionHelper.getInstance();
        quizTimer.initialize(this);
        mainView = findViewById(R.id.main_view);
    }

    /**
     * passing the navigation to the quiz fragment
     * @param index index of the target question, the question count to submit
     */
    private void navigateToQuestion(int index) {
        // The fragment is given the target index, then onNextQuestion receives the question being
        // left. For a submit, where index equals questionList.size(), that is the last question:
        // with 10 questions, onNextQuestion(9).
        quizFragment.setCurrentIndex(index);
        if (index == questionList.size()) {
            quizFragment.onNextQuestion(index - 1);
        } else {
            // selectedTab is the tab just unselected, because TabLayout reports the unselect
            // before the select.
            quizFragment.onNextQuestion(selectedTab);
        }
    }

    /**
     * updating mark review label
     */
    private void updateMarkReviewLabel() {
        // The label follows reviewedImage's visibility, so callers must first point reviewedImage
        // at the relevant tab's marker.
        if (reviewedImage.getVisibility() == View.VISIBLE) {
            markReviewText.setText("Marked for Review");
            markReviewText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.mark_for_review, 0, 0, 0);
        } else {
            markReviewText.setText("Mark for Review");
            markReviewText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.un_mark, 0, 0, 0);
        }

    }

    /**
     * update question status
     *
     * @param currentStatus current status
     * @param index         index
     */
    private void updateQuestionStatus(int currentStatus, int index) {
        // The entry is changed in place. Only the attempt status is replaced; the reviewed status
        // is kept.
        QuizPausedModuleData status = questionStates.get(index);
        status.setCurrentStatus(currentStatus);
        status.setReviewedStatus(status.getReviewedStatus());
        questionStates.set(index, status);
    }

    /**
     * showing quiz fragment
     */
    private void showQuizFragment() {
        // The fragment receives the ids, start address and title from the launching intent, along
        // with frameContainer and timeCountText. It reports back through this activity's
        // callbacks.
        quizFragment = QuizFragment.newInstance(courseId, moduleId, quizStartUrl, title, unitId);
        quizFragment.setContainer(frameContainer);
        quizFragment.setTimerView(timeCountText, this);
        // QuizIntroduction passes a single space for course_name, so quizzes opened from there
        // reach onStatusMessage.
        if (courseName != null)
            quizFragment.onStatusMessage(courseName);
        FragmentTransaction transaction = fragmentManager
                .beginTransaction();
        transaction.replace(R.id.frame_container, quizFragment);
        transaction.commitAllowingStateLoss();
    }
    @Override
    public void onQuizResult(int userAttemptedQuestion, TestNewClass tnc) {
        // Runs once the fragment has the quiz data. The main view is shown and one tab is built
        // per question in order, so tab i, questionList index i and questionStates index i all
        // refer to the same question.
        mainView.setVisibility(View.VISIBLE);
        questionList = tnc.getData().getQuestions().getQuizQuestions();
        title = tnc.getData().getQuestions().getModules().getTitle();
        toolbarTitleText.setText(title);
        for (int i = 0; i < questionList.size(); i++) {
            addQuestionTab(i);
        }
        // Child 0 of a TabLayout is its tab strip. A right margin of -16 pixels on each tab view
        // makes neighbouring tabs overlap by that amount.
        for (int i = 0; i < questionTabs.getTabCount(); i++) {
            View tab = ((ViewGroup) questionTabs.getChildAt(0)).getChildAt(i);
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
            p.setMargins(0, 0, -16, 0);
            tab.requestLayout();
        }

    }

    /**
     * launching completed activity on completion of quiz
     * @param quizTimeId quiz time id
     */
    public void launchCompletedScreen(long quizTimeId) {
        // The completed screen receives the ids, the quiz time id and the title. finish removes
        // the quiz, so back does not return to it.
        Intent intent = new Intent(this, QuizCompletedActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("unit_id", unitId);
        intent.putExtra("module_id", moduleId);
        intent.putExtra("quiz_time_id", quizTimeId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", title);
        startActivity(intent);
        finish();
    }


    @Override
    public void onReady() {
        // Opens the query screen for this course, unit and module in a new task, without finishing
        // the quiz.
        Intent intent = new Intent(this, RaiseQueryFragment.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("unit_id", unitId);
        intent.putExtra("module_id", moduleId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void saveRemainingTime(long time) {
        // Only stores the value; nothing on screen changes here.
        remainingTime = time;
    }

    @Override
    public void onQuizEnded(long quizTimeId) {
        launchCompletedScreen(quizTimeId);

    }

    @Override
    public void onTimerStarted() {

    }


    @Override
    public void onFailed() {
        // Used both as a callback and by onBackPressed to leave the paused state. It hides the
        // overlay, restarts the fragment's clock from remainingTime and shows the timer text
        // again.
        pausedContainer.setVisibility(View.GONE);
        quizFragment.setTimeLimit(remainingTime);
        if (timeCountText.getVisibility() == View.GONE) {
            timeCountText.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onQuestionAnswered(int answered, int unAnswered) {
        // Only unAnswered decides the outcome. 0 marks the tab just left as attempted (status 2),
        // 1 marks it as skipped (status 1), and any other value changes nothing.
        switch (unAnswered) {
            case 0:
                //update attempted tab
                updateTabDrawable(R.drawable.quiz_attempted_tab);
                //update question status to attempted(2)
                updateQuestionStatus(2, selectedTab);
                break;
            case 1:
                //update skip tab
                updateTabDrawable(R.drawable.quiz_skip_tab);
                //update question status to skipped(1)
                updateQuestionStatus(1, selectedTab);
                break;
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        // When online, the new tab is styled and the fragment moved. When offline, only the
        // highlight is restored.
        if (AppUtils.isNetworkConnected(this)) {
            int next = tab.getPosition();
            // The newly selected question's entry gets attempt status 3. onQuestionAnswered later
            // overwrites the entry at selectedTab with 1 or 2.
            updateQuestionStatus(3, next);
            // Skipped for the automatic first selection, so building the tabs does not move the
            // fragment.
            if (hasNavigated) {
                Log.d("Next tab is", "" + next);
                navigateToQuestion(next);
            }
            View currentTab = tab.getCustomView();
            TextView tabText = currentTab.findViewById(R.id.tvNumber);
            tabText.setBackground(getResources().getDrawable(R.drawable.quiz_current_tab));
            tabText.setTextColor(getResources().getColor(R.color.white));
             // With 10 questions, positions 0 to 8 show Next with an arrow, and position 9 shows
             // Submit, which onClick turns into a submit.
             if (next < quizFragment.getQuestionCount() - 1) {
                nextButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right, 0);
                nextButton.setText("Next");
                nextButton.setTextSize(16);
                previousButton.setTextSize(16);
            } else {
                nextButton.setText("Submit");
                nextButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                nextButton.setTextSize(18);
            }
            // reviewedImage now points at this tab's marker, so the review label reflects the
            // selected question.
            reviewedImage = currentTab.findViewById(R.id.imgReviewed);
            updateMarkReviewLabel();
            updatePreviousButton(next);
            hasNavigated = true;
        } else {
            Toast.makeText(this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            // Put the highlight back on the question the fragment still shows, without
            // dispatching selection callbacks.
            questionTabs.removeOnTabSelectedListener(this);
            // This works because onTabUnselected has already stored the tab being left in
            // selectedTab.
            questionTabs.getTabAt(selectedTab).select();
            questionTabs.addOnTabSelectedListener(this);
        }

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // TabLayout calls this before onTabSelected for the new tab, so during that call
        // selectedTab holds the previous position.
        selectedTab = tab.getPosition();
    }

    @Override
    public void onBackPressed() {
        // Back while the paused overlay is showing resumes the quiz through onFailed instead of
        // leaving.
        if (pausedContainer.getVisibility() == View.VISIBLE) {
            onFailed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // The back arrow is handled before the network check, so it works offline. Every other
        // control is refused offline.
        if (v.getId() == R.id.btnBack) {
            onBackPressed();
        } else if (!AppUtils.isNetworkConnected(this)) {
            Toast.makeText(this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        } else {
            switch (v.getId()) {
                case R.id.btn_nxt:
                    // Next moves forward by selecting the following tab, which runs onTabSelected
                    // and moves the fragment. On the last tab it submits through
                    // navigateToQuestion, using an index one past the end.
                    if (questionTabs.getSelectedTabPosition() < quizFragment.getQuestionCount() - 1) {
                        //switch to next tab
                        questionTabs.getTabAt(questionTabs.getSelectedTabPosition() + 1).select();

                    } else {
                        //call submit on last question
                        navigateToQuestion(questionList.size());

                    }
                    break;
                case R.id.btn_pre:
                    if (questionTabs.getSelectedTabPosition() > 0) {
                        //switch to previous tab
                        questionTabs.getTabAt(questionTabs.getSelectedTabPosition() - 1).select();
                    }
                    break;
                case R.id.txt_m_review:
                    // The label text doubles as the marked state. Any wording change in
                    // updateMarkReviewLabel or onLabelChanged must keep these comparisons
                    // working.
                    if ("marked for review".equalsIgnoreCase(markReviewText.getText().toString())) {
                        //unmark question for review
                        quizFragment.markQuestion(false);
                    } else {
                        //mark question for review
                        quizFragment.markQuestion(true);

                    }
                    break;

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // questionStates must exist before any tab is added. fragmentManager must be set before
        // showQuizFragment commits.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_final);
        questionStates = new ArrayList<>();
        initViews();
        fragmentManager = getSupportFragmentManager();
        courseId = getIntent().getStringExtra("courseId");
        moduleId = getIntent().getStringExtra("moduleId");
        unitId = getIntent().getStringExtra("unitId");
        // Read under the same key string that QuizIntroduction.openQuiz writes.
        quizStartUrl = getIntent().getStringExtra("https://api-lms.edureka.co/start-quiz ");
        title = getIntent().getStringExtra("title");
        courseName = getIntent().getStringExtra("course_name");
        showQuizFragment();
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home item behaves like back, so it also resumes from the paused overlay.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Compares the selected tab with the fragment's question count. When the test passes, the
        // next onResume shows the paused screen.
        if (questionTabs.getSelectedTabPosition() < quizFragment.getQuestionCount())
            wasPaused = true;
        // Captured here so showPausedFragment, called from onResume, passes the current value.
        quizTimeId = quizFragment.getQuizTimeId();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When paused, the overlay replaces the timer text and a new paused fragment is built from
        // the current state.
        if (wasPaused) {
            pausedContainer.setVisibility(View.VISIBLE);
            timeCountText.setVisibility(View.GONE);
            showPausedFragment();
        } else {
            // Otherwise the timer text is shown and the overlay hidden.
            if (timeCountText.getVisibility() == View.GONE)
                timeCountText.setVisibility(View.VISIBLE);
            pausedContainer.setVisibility(View.GONE);
        }

    }

    @Override
    public void onQuizLoadFailed(String text) {
        // The message is shown and the activity closes, since there is no quiz to display.
        ToastHelper.show(this, text);
        finish();
    }

    @Override
    public void onLabelChanged(String text) {
        // The fragment reports marking with the words Marked or Mark, case ignored. The label set
        // here is the text onClick compares when toggling. Any other text becomes the bold action
        // bar title.
        if ("Marked".equalsIgnoreCase(text)) {
            markReviewText.setText("Marked for Review");
            markReviewText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.mark_for_review, 0, 0, 0);
            // Shows the selected tab's marker and stores reviewed status 1 in its questionStates
            // entry, keeping its attempt status.
            questionTabs.getTabAt(questionTabs.getSelectedTabPosition()).getCustomView().findViewById(R.id.imgReviewed).setVisibility(View.VISIBLE);
            //update reviewed status
            questionStates.set(questionTabs.getSelectedTabPosition(), new QuizPausedModuleData(questionStates.get(questionTabs.getSelectedTabPosition()).getCurrentStatus(), markedStatus));
        } else if ("Mark".equalsIgnoreCase(text)) {
            markReviewText.setText("Mark for Review");
            markReviewText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.un_mark, 0, 0, 0);
            // Hides the selected tab's marker and stores reviewed status 0, again keeping the
            // attempt status.
            questionTabs.getTabAt(questionTabs.getSelectedTabPosition()).getCustomView().findViewById(R.id.imgReviewed).setVisibility(View.GONE);
            //update reviewed status
            questionStates.set(questionTabs.getSelectedTabPosition(), new QuizPausedModuleData(questionStates.get(questionTabs.getSelectedTabPosition()).getCurrentStatus(), unmarkedStatus));

        }else{
            setTitle(Html.fromHtml("<b>" + text + "</b>"));
        }
    }



}
