/*
 * Shows the worked solutions of a finished quiz. onCreate reads course, unit and module ids plus a
 * score string from the intent, binds the views and sends the ids in a request. onResponse then
 * fills the title and score, attaches a QuizSolutionFragment built from the whole response, and
 * adds one numbered tab per question, coloured by its answer status. Selecting a tab moves the
 * fragment to that question and gives the tab its selected background, while Next and Previous
 * only move the selection. Next on the last tab reports true to ListenerHolder's listener and back
 * reports false.
 */
package com.sellerel.ui.activities.postBuyActivity.class_room.quiz;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import co.edureka.app.R;

import com.sellerel.analytics.DimensionHelper;
import com.sellerel.callbacks.ListenerHolder;
import com.sellerel.callbacks.QuizCallbacks;
import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.model.Response;
import com.sellerel.model.quiz.TestNewClass;
import com.sellerel.ui.fragments.postBuyFragment.quiz.QuizSolutionFragment;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class QuizViewSolutionActivity extends AppCompatActivity implements QuizCallbacks, TabLayout.OnTabSelectedListener, ResponseCallback, View.OnClickListener {
    /**
     * The three ids are sent in the request body; scored is shown as received, and title is
     * replaced by the module title from the response.
     */
    private String moduleId;
    private String unitId;
    private String courseId;
    private String title;
    private String scored;
    private Toolbar toolbar;
    private ImageView btnBack;
    private TextView tvToolbarTitle;
    private TabLayout questionTabs;
    private FragmentManager fragmentManager;
    /**
     * Null until onResponse; the tab callbacks index into it by tab position, because tabs are
     * added from this list in order, one per question.
     */
    private ArrayList<TestNewClass.Data.R_Questions.R_QuizQuestions> questions;
    private FrameLayout frameContainer;
    private TextView btnNext;
    private TextView btnPrevious;
    private TestNewClass testResponse;
    private QuizSolutionFragment solutionFragment;
    private RelativeLayout mainView;

    private TextView txtScore;
    private TextView txtStaticScore;
    private DimensionHelper eventBus;
    private RelativeLayout relMarkedReview;
    private TextView txtMarkReview;
    private ImageView imgReviewed;

    private TextView tabNumberView;

    /**
     * Position of the tab that most recently lost selection, written by onTabUnselected.
     */
    private int currentPosition = 0;
    /**
     * Set at the end of each onTabSelected, so only the very first selection skips showQuestion.
     */
    private boolean isTabReady = false;
    // Tab backgrounds of unselected tabs, indexed by question status
    private int[] answerTabDrawables = {
            R.drawable.quiz_skip_tab,
            R.drawable.quiz_correct_tab,
            R.drawable.quiz_wrong_tab
    };

    // Tab backgrounds of the selected tab, indexed by question status
    private int[] solutionTabDrawables = {
            R.drawable.quiz_view_skipped_tab,
            R.drawable.quiz_view_right_tab,
            R.drawable.quiz_view_wrong_tab
    };

    // Visibility of the reviewed marker, indexed by review status
    private int []reviewedVisibility = {View.GONE,View.VISIBLE};


    /**
     * Views are bound and the request is sent only when the intent carries extras; without them
     * the screen stays on the bare layout and no data arrives.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_final);

        fragmentManager = getSupportFragmentManager();

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            courseId = intent.getStringExtra("courseId");
            unitId = intent.getStringExtra("unitId");
            moduleId = intent.getStringExtra("moduleId");
            title = getIntent().getStringExtra("title");
            scored = intent.getStringExtra("scored");
            bindViews();

            JSONObject body = buildRequestBody();
            // The answer comes back through onResponse, which builds the fragment and the tabs;
            // nothing else on screen is filled before then.
            ApiRequestHelper.sendRequest(this, "https://api-lms.example/viewed-solution", body, TestNewClass.class, this);
        }
    }

    /**
     * A null id is left out of the body, because put with a null value removes the key; a
     * JSONException is printed and the partly built object is still returned.
     */
    private JSONObject buildRequestBody() {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("course_id", courseId);
            requestBody.put("module_id", moduleId);
            requestBody.put("unit_id", unitId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestBody;
    }

    private void bindViews() {

        txtScore=findViewById(R.id.txt_score);
        txtStaticScore=findViewById(R.id.txt_static_score);

        relMarkedReview=findViewById(R.id.rel_marked_review);
        // The review panel stays hidden here; reviewed state is shown per tab through each tab's
        // icon instead.
        relMarkedReview.setVisibility(View.GONE);

        toolbar = findViewById(R.id.header);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        btnBack = findViewById(R.id.btnBack);
        btnBack.setVisibility(View.VISIBLE);
        tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        tvToolbarTitle.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);

        setSupportActionBar(toolbar);

        txtMarkReview=findViewById(R.id.txt_m_review);
        txtMarkReview.setOnClickListener(this);

        // Next gets its click listener only in onResponse, so it cannot act before the questions
        // list exists.
        btnNext = findViewById(R.id.btn_nxt);

        btnPrevious = findViewById(R.id.btn_pre);
        // Previous is wired now; before any tab exists the selected position is -1, so its handler
        // does nothing.
        btnPrevious.setOnClickListener(this);

        questionTabs = findViewById(R.id.qus_tabs);
        questionTabs.addOnTabSelectedListener(this);

        frameContainer = findViewById(R.id.frame_container);

        eventBus = DimensionHelper.getInstance();
        eventBus.initialize(this);

        mainView = findViewById(R.id.main_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Builds one custom tab for a question: the label is position + 1, added as ints before the
     * string append, so position 2 shows "3". Its background comes from answerTabDrawables by
     * answer status, and its reviewed icon from reviewedVisibility. A status outside 0..2 or a
     * review value outside 0..1 throws; the exception is caught and printed, and that tab is not
     * added.
     */
    private void addQuizTab(int position) {
        try {
            TestNewClass.Data.R_Questions.R_QuizQuestions quizQuestion = questions.get(position);
            View view = LayoutInflater.from(this).inflate(R.layout.custom_quiz_tab, null);
            // These fields are overwritten for each tab and end up holding the last tab's views;
            // the tab callbacks look views up through the tab itself.
            tabNumberView = view.findViewById(R.id.tvNumber);
            imgReviewed = (ImageView) view.findViewById(R.id.imgReviewed);

            tabNumberView.setText(position + 1 + "");
            int status = quizQuestion.getQuestion().getUserAnswerStatus();
            int reviewStatus=quizQuestion.getQuestion().getReviewed();

            tabNumberView.setTextColor(getResources().getColor(R.color.white));
            tabNumberView.setBackground(getResources().getDrawable(answerTabDrawables[status]));
            imgReviewed.setVisibility(reviewedVisibility[reviewStatus]);

            TabLayout.Tab tab = questionTabs.newTab();
            tab.setCustomView(view);
            questionTabs.addTab(tab);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;

            // Selecting the next tab lets onTabSelected show the question. With 5 questions, index
            // 3 selects tab 4, and index 4 (the last) reports true and closes; finish does not
            // pass through onBackPressed, so false is not reported on this path.
            case R.id.btn_nxt:
                int nextIndex = questionTabs.getSelectedTabPosition();
                if (nextIndex < questions.size() - 1) {
                    TabLayout.Tab nextTab = questionTabs.getTabAt(nextIndex + 1);
                    nextTab.select();
                } else {
                    ListenerHolder.getListener().onVisibilityChanged(true);
                    finish();
                }
                break;


            case R.id.btn_pre:
                int preIndex = questionTabs.getSelectedTabPosition();
                // Going back from tab 0 is ignored; updatePreviousButton also disables the button
                // there.
                if (preIndex > 0) {
                    TabLayout.Tab nextTab = questionTabs.getTabAt(preIndex - 1);
                    nextTab.select();
                }
                break;
        }
    }


    @Override
    public void onQuestionAnswered(int quizPosition, int qusPosition) {

    }

    @Override
    public void onQuizResult(int quizPosition, TestNewClass testResponse) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResponse(Response response) {
        // The connectivity check runs after the response has arrived; with no network only a toast
        // is shown, and nothing is filled in or made visible.
        if (!AppUtils.isNetworkConnected(this)) {
            Toast.makeText(this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            return;
        }
        testResponse = (TestNewClass) response;
        questions = testResponse.getData().getQuestions().getQuizQuestions();
        title = testResponse.getData().getQuestions().getModules().getTitle();
        tvToolbarTitle.setText(title);
        txtScore.setText(scored);

        txtStaticScore.setVisibility(View.VISIBLE);
        txtScore.setVisibility(View.VISIBLE);

        // The fragment is created before the tabs, so solutionFragment exists before any tab
        // selection can call showQuestion.
        setupFragment();
        btnNext.setOnClickListener(this);
        for (int i = 0; i < questions.size(); i++) {
            addQuizTab(i);
        }
        mainView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * Except on the first call, shows the tab's question. Gives the tab the solutionTabDrawables
     * background for its status, which must lie in 0..2. Sets Next to "Next" with an arrow at size
     * 16 before the last tab, and to "Finish" with no icon at size 18 on it.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        // The first selection happens while the tabs are being added
        if (isTabReady){
            Log.d("Next tab is",position+"");
            showQuestion(position);
        }
        TextView tabNumberView = tab.getCustomView().findViewById(R.id.tvNumber);
        tabNumberView.setBackground(getResources().getDrawable(R.drawable.quiz_view_right_tab));

        int status = questions.get(position).getQuestion().getUserAnswerStatus();
        tabNumberView.setBackground(getResources().getDrawable(solutionTabDrawables[status]));

        if (position < questions.size() - 1) {
            btnNext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right, 0);
            btnNext.setText("Next");
            btnNext.setTextSize(16f);
            btnPrevious.setTextSize(16f);
            updatePreviousButton(position);
        } else {
            updatePreviousButton(position);
            btnNext.setText("Finish");
            btnNext.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            btnNext.setTextSize(18f);
        }
        isTabReady = true;
    }

    /**
     * Previous is dimmed to half alpha and disabled only on the first tab.
     */
    private void updatePreviousButton(int tabPosition) {
        if (tabPosition == 0) {
            btnPrevious.setAlpha(0.5f);
            btnPrevious.setEnabled(false);
        } else {
            btnPrevious.setAlpha(1f);
            btnPrevious.setEnabled(true);
        }
    }

    /**
     * Puts back the answerTabDrawables background on the tab losing selection, so only the
     * selected tab uses the solution set.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        currentPosition = tab.getPosition();
        TextView tabNumberView = tab.getCustomView().findViewById(R.id.tvNumber);

        tabNumberView.setBackground(getResources().getDrawable(R.drawable.quiz_view_right_tab));

        int status = questions.get(currentPosition).getQuestion().getUserAnswerStatus();
        tabNumberView.setBackground(getResources().getDrawable(answerTabDrawables[status]));
    }

    /**
     * Both calls take the tab position, which equals the question index because the tabs were
     * added in list order.
     */
    private void showQuestion(int position) {
        solutionFragment.setCurrentIndex(position);
        solutionFragment.showQuestion(position);
    }


    /**
     * The new fragment replaces whatever is in frame_container and holds the whole response;
     * commit is scheduled rather than immediate, and setCurrentIndex(0) is called directly on the
     * new instance.
     */
    private void setupFragment() {
        solutionFragment = QuizSolutionFragment.newInstance(testResponse);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_container, solutionFragment);
        transaction.commit();
        solutionFragment.setCurrentIndex(0);
    }

    /**
     * Reports false to the shared listener after the normal back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ListenerHolder.getListener().onVisibilityChanged(false);
    }
}
