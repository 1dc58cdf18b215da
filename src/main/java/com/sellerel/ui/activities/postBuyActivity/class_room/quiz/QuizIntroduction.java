/*
 * Shows a quiz's summary before it is taken. onCreate sends the course, unit and module ids to a
 * summary endpoint, and onResponse fills the screen from the reply. Depending on the summary's
 * start and resume flags, it shows either an intro with Start or Resume Quiz, or the previous
 * result with View Solution and Re-attempt; each is a fragment given the summary data. The texts
 * on the two buttons act as the screen's state, and onClick reads them to choose between opening
 * the quiz, a confirmation step and the solution screen. It registers with ListenerHolder, so
 * onVisibilityChanged calls can close it or restore the result view.
 */
package com.sellerel.ui.activities.postBuyActivity.class_room.quiz;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.sellerel.analytics.ContentConsumptionTracker;
import com.sellerel.callbacks.ListenerHolder;
import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.callbacks.VisibilityListener;
import com.sellerel.model.Response;
import com.sellerel.model.postByModel.quiz.QuizSummaryGson;
import com.sellerel.model.postByModel.quiz.SummaryData;
import com.sellerel.ui.custom_view.WrappingGridView;
import com.sellerel.ui.fragments.postBuyFragment.quiz.QuizIntroFragment;
import com.sellerel.ui.fragments.postBuyFragment.quiz.QuizResultFragment;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import co.edureka.app.R;

public class QuizIntroduction extends AppCompatActivity implements ResponseCallback, View.OnClickListener, VisibilityListener {
    private Context context;
    private ResponseCallback responseListener;
    /**
     * Holds course_id, unit_id and module_id from the intent. It is the request body and later the
     * source of the ids passed to the quiz and solution screens.
     */
    private Map<String, String> requestParams;
    private QuizSummaryGson summary;
    private TextView questionCountText;
    private TextView durationText;
    private Toolbar toolbar;
    private FrameLayout quizIntroContainer;
    private Button startButton;
    private Button reattemptButton;
    private String quizTitle;
    private TextView confirmationText;
    private ImageView backButton;
    /**
     * Set by loadSummary. onClick, onVisibilityChanged and openSolution read it, so they need a
     * loaded summary.
     */
    private SummaryData summaryData;
    private TextView toolbarTitleText;
    private VisibilityListener attemptListener;
    private String screenName = "Quiz Screen";
    private String moduleId = "";
    private String courseId = "";
    private String moduleName = "";
    /**
     * Indexed by getShowReattempt: 0 hides Re-attempt and 1 shows it. Any other value is out of
     * range.
     */
    private int[] visibilityByState = {View.GONE, View.VISIBLE};

    /**
     * opening quiz screen
     */
    private void openQuiz() {
        Intent intent=new Intent(this, QuizActivity.class);
        intent.putExtra("courseId", requestParams.get("course_id"));
        intent.putExtra("moduleId", requestParams.get("module_id"));
        intent.putExtra("unitId", requestParams.get("unit_id"));
        // Written under the same key string that QuizActivity.onCreate reads as its start address.
        intent.putExtra("https://api-lms.edureka.co/start-quiz ", "https://api-lms.example/start-quiz");
        intent.putExtra("title", quizTitle);
        // True only while the start button reads View Solution, that is, when Re-attempt was
        // tapped on the result view. From Start Quiz or Resume Quiz it is false.
        intent.putExtra("isReAttempt", "View Solution".equalsIgnoreCase(startButton.getText().toString()));
        // A single space, so QuizActivity's null check passes and its fragment receives a status
        // message.
        intent.putExtra("course_name", " ");
        intent.putExtra("quiz_qus",summary.getData());
        startActivity(intent);
        // Finishing here means back from the quiz does not return to this screen.
        finish();
    }

    /**
     * opening view solution
     */

    private void openSolution() {
        Intent intent=new Intent(this, QuizViewSolutionActivity.class);
        intent.putExtra("courseId", requestParams.get("course_id"));
        intent.putExtra("moduleId", requestParams.get("module_id"));
        intent.putExtra("unitId", requestParams.get("unit_id"));
        // The score is marks scored over total marks; for example, 7 of 10 gives "7/10".
        intent.putExtra("scored",""+ summaryData.getPreviousData().getMarksScored() + "/" + summaryData.getPreviousData().getTotalMarks());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", quizTitle);
        // This screen is not finished, so back from the solution returns to it.
        startActivity(intent);

    }

    /**
     * initializing views
     */

    private void initViews() {
        quizIntroContainer = findViewById(R.id.quiz_intro_container);
        confirmationText = findViewById(R.id.txt_confirmation);
        toolbarTitleText= findViewById(R.id.tvToolbarTitle);
        backButton= findViewById(R.id.btnBack);
        backButton.setVisibility(View.VISIBLE);
        toolbarTitleText.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        reattemptButton = findViewById(R.id.btn_reattempt);
        startButton = findViewById(R.id.btnStartQuiz);
        durationText = findViewById(R.id.txtDuration);
        questionCountText = findViewById(R.id.txtQNo);
        LinearLayout dynamicLayout = findViewById(R.id.dynamicLinearLayout);
        WrappingGridView dynamicGrid = findViewById(R.id.dynamicNumberOfQus);
        LinearLayout staticLayout = findViewById(R.id.staticNumberOfQus);
        WrappingGridView dynamicGrdView = findViewById(R.id.dynamicNumberOfQus);
        LinearLayout staticNumberOfQus = findViewById(R.id.staticNumberOfQus);
        toolbar = findViewById(R.id.header);
        startButton.setOnClickListener(this);
        reattemptButton.setOnClickListener(this);
        // context must already be set, because the colour is read through it. onCreate assigns it
        // before calling initViews.
        toolbar.setTitleTextColor((context.getResources().getColor(R.color.white)));
        setSupportActionBar(toolbar);
    }

    /**
     * loading quiz summary fragment
     */

    private void showSummaryFragment(Fragment fragment) {
        // Either fragment reads the summary from the summary_data argument. This uses the
        // framework fragment manager with a plain commit, which must run before the activity state
        // is saved.
        Bundle args = new Bundle();
        args.putSerializable("summary_data", summaryData);
        fragment.setArguments(args);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.quiz_intro_container, fragment);
        transaction.commit();
    }

    /**
     * filling the screen from the loaded quiz summary
     */

    private void loadSummary() {
        // The network is checked again. Offline, only a toast appears and the screen keeps its
        // previous content.
        if (AppUtils.isNetworkConnected(this)) {
            summaryData = summary.getData();
            // Both flags at 0 selects the result view. Any other pair selects the intro: 1 and 1
            // gives Resume Quiz, while 1 and 0 or 0 and 1 gives Start Quiz.
            if (summaryData.getQuizFromStart() == 0 && summaryData.getQuizResume() == 0) {
                reattemptButton.setText("Re-attempt");
                startButton.setText("View Solution");
                startButton.setVisibility(View.VISIBLE);
                reattemptButton.setVisibility(View.VISIBLE);
                // Overrides the VISIBLE set just above, so Re-attempt shows only when the previous
                // attempt allows it.
                reattemptButton.setVisibility(visibilityByState[summaryData.getPreviousData().getShowReattempt()]);
                showSummaryFragment(new QuizResultFragment());
                quizTitle = summaryData.getModules().getTitle();
            } else {
                quizTitle = summaryData.getSummary().getModuleTitle();
                startButton.setVisibility(View.VISIBLE);
                startButton.setText("Start Quiz");
                if (summaryData.getQuizFromStart() == 1 && summaryData.getQuizResume() == 1) {
                    startButton.setText("Resume Quiz");
                }
                showSummaryFragment(new QuizIntroFragment());
            }
            toolbarTitleText.setText(quizTitle);
        } else {
            Toast.makeText(this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        if (!isVisible)
            finish();
        else {
            confirmationText.setVisibility(View.GONE);
            quizIntroContainer.setVisibility(View.VISIBLE);
            reattemptButton.setText("Re-attempt");
            startButton.setText("View Solution");
            reattemptButton.setVisibility(visibilityByState[summaryData.getPreviousData().getShowReattempt()]);
        }
    }

    @Override
    public void onResponse(Response response) {
        // Offline, or with no reply, the screen closes. Otherwise the reply is treated as the
        // QuizSummaryGson type the request asked for.
        if (!AppUtils.isNetworkConnected(this) || response == null) {
            Toast.makeText(this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            if (response != null) {
                summary = (QuizSummaryGson) response;
                Log.d("Summary Response", "" + response);
                loadSummary();
            }

        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        // Every button here, including back, is refused offline with a toast.
        if (AppUtils.isNetworkConnected(this)) {
            switch (v.getId()) {
                case R.id.btnBack:
                    onBackPressed();
                    break;
                case R.id.btnStartQuiz:
                    // For View Solution, a first-time viewer (solutionViewed 0) gets the
                    // confirmation view, with Yes and No on the two buttons. Anyone who has viewed
                    // it before goes straight to the solution.
                    if ("View Solution".equalsIgnoreCase(startButton.getText().toString())) {
                        //asking for confirmation before opening the solution
                        if (summary.getData().getPreviousData().getSolutionViewed() == 0) {
                            //switching to confirmation screen
                            toolbarTitleText.setText("View Solution");
                            confirmationText.setText(Html.fromHtml("Once you view the solution and re-attempt the quiz, the <b>maximum marks</b> that you can obtain is <b>90% of total marks.</b> Are you sure you want to view the solution?"));
                            startButton.setText("Yes");
                            reattemptButton.setText("No");
                            reattemptButton.setVisibility(View.VISIBLE);
                            confirmationText.setVisibility(View.VISIBLE);
                            quizIntroContainer.setVisibility(View.GONE);

                        } else {
                            //switching to solution screen
                            toolbarTitleText.setText(quizTitle);
                            openSolution();
                        }
                    } else if ("Yes".equalsIgnoreCase(startButton.getText().toString())) {
                        //switching to solution screen
                        toolbarTitleText.setText(quizTitle);
                        openSolution();

                    } else {
                        //open quiz
                        openQuiz();
                    }
                    break;
                case R.id.btn_reattempt:
                    // No leaves the confirmation view and restores the result view. The other
                    // label, Re-attempt, opens the quiz.
                    if ("No".equalsIgnoreCase(reattemptButton.getText().toString())) {
                        //switching to summary screen
                        toolbarTitleText.setText(quizTitle);
                        reattemptButton.setText("Re-attempt");
                        startButton.setText("View Solution");
                        reattemptButton.setVisibility(visibilityByState[summaryData.getPreviousData().getShowReattempt()]);
                        confirmationText.setVisibility(View.GONE);
                        quizIntroContainer.setVisibility(View.VISIBLE);
                    } else {
                        //open quiz
                        openQuiz();
                    }
            }
        } else {
            Toast.makeText(this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_introduction);
        Log.i("quiz_introduction", "quiz_introduction");
        // The listener and context are assigned before initViews and the request, both of which
        // use them.
        responseListener = this;
        context = this;
        requestParams = new HashMap<>();
        Intent intent = getIntent();
        // Without extras, no views are initialised and no request is sent.
        if (intent.getExtras() != null) {
            attemptListener = this;
            courseId = intent.getStringExtra("course_id");
            moduleId = intent.getStringExtra("module_id");
            moduleName = intent.getStringExtra("module_name");
            requestParams.put("course_id", intent.getStringExtra("course_id"));
            requestParams.put("unit_id", intent.getStringExtra("unit_id"));
            // Registered so that onVisibilityChanged can be called on this activity from
            // elsewhere.
            ListenerHolder.setListener(attemptListener);
            requestParams.put("module_id", intent.getStringExtra("module_id"));
            initViews();
            // The reply arrives in onResponse, which builds the screen.
            ApiRequestHelper.sendRequest(this, "https://api-lms.example/quiz-summary", new JSONObject(requestParams), QuizSummaryGson.class, responseListener);
        }
        // The content event is sent only on a fresh start, not when the activity is recreated from
        // saved state.
        if (savedInstanceState == null) {
            ContentConsumptionTracker contentTracker = new ContentConsumptionTracker(courseId, moduleId, "Assessment", this, moduleName, screenName, "Course Content Quiz");
            contentTracker.sendContentEvent();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home item behaves like back.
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
    }


    @Override
    protected void onResume() {
        super.onResume();
    }



}
