/*
 * Finishes a quiz attempt on the server and shows its result. onCreate acts only when the intent
 * carries extras: it reads the course, unit and module ids, the quiz time id and the title,
 * prepares the views and posts the finish-quiz request. onResponse stores the QuizCompletedData
 * and fills the texts and two pie charts through showQuizResults. It then reloads the course
 * curriculum, keeps it in FullCurriculumFragment's static field and posts it as a sticky
 * CurriculumHolder. The buttons run a two-step confirmation in which the button labels themselves
 * ("Yes"/"No") hold the state that onClick reads. The activity also registers itself in
 * ListenerHolder, and onVisibilityChanged either finishes it or restores the result view.
 */
package com.sellerel.ui.fragments.postBuyFragment.quiz;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import co.edureka.app.R;

import com.sellerel.application.EdurekaApp;
import com.sellerel.callbacks.CurriculumHolder;
import com.sellerel.callbacks.ListenerHolder;
import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.callbacks.VisibilityListener;
import com.sellerel.model.Response;
import com.sellerel.model.TimeConvetor;
import com.sellerel.model.postByModel.fullCirriculumModel.CompleteData;
import com.sellerel.model.postByModel.fullCirriculumModel.FullCirriculumModel;
import com.sellerel.model.postByModel.fullCirriculumModel.TabData;
import com.sellerel.model.postByModel.fullCirriculumModel.TabWiseData;
import com.sellerel.model.postByModel.quiz.PreviousData;
import com.sellerel.model.postByModel.quiz.QuizCompletedData;
import com.sellerel.ui.activities.postBuyActivity.MyCourseCardActivity;
import com.sellerel.ui.activities.postBuyActivity.class_room.quiz.QuizActivity;
import com.sellerel.ui.activities.postBuyActivity.class_room.quiz.QuizViewSolutionActivity;
import com.sellerel.ui.fragments.postBuyFragment.FullCurriculumFragment;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

public class QuizCompletedActivity extends AppCompatActivity implements VisibilityListener, OnChartValueSelectedListener, ResponseCallback, View.OnClickListener {
    private Toolbar toolbar;
    private Context context;
    private PieChart scoreChart, performanceChart;
    private TextView totalTimeText, averageTimeText, attemptedText, correctText, incorrectText, skippedText, confirmationText;
    private Button reattemptButton, solutionButton;
    private QuizCompletedData completedData;
    private NestedScrollView resultScroll;
    private String courseId, unitId, moduleId, quizTitle;
    /**
     * Defaults to 0 when the intent has no quiz_time_id extra.
     */
    private long quizTimeId;
    private PreviousData previousData;
    private ResponseCallback responseListener;
    private VisibilityListener confirmListener;
    /**
     * In the same order as the performance chart entries: correct, incorrect, skipped.
     */
    private int[] performanceColors = new int[]{Color.parseColor("#4ec54f"), Color.parseColor("#e44949"), Color.parseColor("#e57b47")};
    /**
     * Colors for the score chart's two slices, correct then incorrect.
     */
    private int[] scoreColors = {Color.parseColor("#466991"), Color.parseColor("#A2B4c8")};
    /**
     * Maps a 0/1 flag to GONE/VISIBLE; showQuizResults indexes it with getShowReattempt, so that
     * value must be 0 or 1, and anything else throws into showQuizResults' catch.
     */
    private int[] visibilityStates = new int[]{View.GONE, View.VISIBLE};


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quizinfinish);

        this.responseListener = this;
        this.context = this;
        HashMap<String, String> quizProperties = new HashMap<>();
        Intent hit = getIntent();
        // Without extras nothing is initialised and no request is sent, so only the bare layout
        // shows.
        if (hit.getExtras() != null) {
            this.confirmListener = this;
            ListenerHolder.setListener(this);

            this.courseId = hit.getStringExtra("course_id");
            this.unitId = hit.getStringExtra("unit_id");
            this.moduleId = hit.getStringExtra("module_id");
            this.quizTimeId = hit.getLongExtra("quiz_time_id", 0);


            this.quizTitle = getIntent().getStringExtra("title");

            initViews();
            // The reply comes back to onResponse below through responseListener.
            ApiRequestHelper.sendRequest(this, "https://api-lms.learning.example/finish-quiz", buildFinishQuizJson(), QuizCompletedData.class, responseListener);
        }

    }

    /**
     * Logs each tab's current status under the "XYZ" tag.
     */
    private void logTabScores(List<TabData> tabList) {
        for (TabData tab : tabList) {
            Log.d("XYZ", tab.getCurrentStatus() + "");
            tab.getCurrentStatus().intValue();
        }
    }

    /**
     * Passes the ids to QuizActivity under camelCase keys and finishes this screen so that back
     * does not return to the old result.
     */
    private void startReattempt() {
        Intent reattempt = new Intent(context, QuizActivity.class);
        reattempt.putExtra("courseId", courseId);
        reattempt.putExtra("moduleId", moduleId);
        reattempt.putExtra("unitId", unitId);
        reattempt.putExtra("https://api-lms.edureka.co/start-quiz ", "https://api-lms.learning.example/start-quiz");
        reattempt.putExtra("title", quizTitle);
        reattempt.putExtra("course_name", " ");
        startActivity(reattempt);
        finish();
    }

    /**
     * previousData must already be set by showQuizResults; the score is sent as "marks/total",
     * e.g. "7/10".
     */
    private void openSolutions() {
        Intent start = new Intent(context, QuizViewSolutionActivity.class);
        start.putExtra("courseId", courseId);
        start.putExtra("unitId", unitId);
        start.putExtra("moduleId", moduleId);
        start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        start.putExtra("title", quizTitle);
        start.putExtra("scored", previousData.getMarksScored() + "/" + previousData.getTotalMarks());
        startActivity(start);
    }

    /**
     * Skipped questions are left out: 3 correct and 1 incorrect gives 3/4 = 0.75, then 75.0, then
     * "75%". With no answers, 0/0 is NaN, Math.round gives 0, and the text is "0%".
     */
    private String getScorePercentText() {
        double percentScore = Math.round(((double) previousData.getCorrect() / ((double) previousData.getCorrect() + (double) previousData.getIncorrect())) * 100d);
        int roundedScore = Math.round((float) percentScore);
        return roundedScore + "%";
    }

    /**
     * Returns the object even after a JSONException, possibly with only some fields set.
     */
    private JSONObject buildFinishQuizJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("course_id", courseId);
            json.put("module_id", moduleId);
            json.put("quiz_time_id", quizTimeId);
            json.put("unit_id", unitId);
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * The result area starts hidden and is shown in onResponse. Both charts are made non-touchable
     * with legends off; only the performance chart is set up with a hole here.
     */
    private void initViews() {
        this.confirmationText = (TextView) findViewById(R.id.txt_confirmation);
        this.resultScroll = (NestedScrollView) findViewById(R.id.nested_scroll);
        this.resultScroll.setVisibility(View.GONE);
        this.toolbar = (Toolbar) findViewById(R.id.header);
        toolbar.setTitleTextColor(context.getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(quizTitle);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        this.correctText = (TextView) findViewById(R.id.txt_correct);
        this.incorrectText = (TextView) findViewById(R.id.txt_incorrect);
        this.skippedText = (TextView) findViewById(R.id.txt_skipped);
        this.reattemptButton = (Button) findViewById(R.id.btn_reattempt);
        this.solutionButton = (Button) findViewById(R.id.btn_view_solutions);
        this.reattemptButton.setOnClickListener(this);
        this.solutionButton.setOnClickListener(this);
        this.totalTimeText = (TextView) findViewById(R.id.txtTotaltimetaken);
        this.averageTimeText = (TextView) findViewById(R.id.txtAverageTimeTaken);
        this.attemptedText = (TextView) findViewById(R.id.txtattempted);
        this.scoreChart = (PieChart) findViewById(R.id.piechart);
        this.performanceChart = (PieChart) findViewById(R.id.performance_piechart);
        this.scoreChart.setDrawHoleEnabled(false);
        this.scoreChart.setTouchEnabled(false);
        this.scoreChart.setUsePercentValues(false);
        this.scoreChart.getLegend().setEnabled(false);
        this.scoreChart.setCenterTextSize(18);
        this.performanceChart.setDrawHoleEnabled(true);
        this.performanceChart.setHoleRadius(76f);
        this.performanceChart.setTouchEnabled(false);
        this.performanceChart.getLegend().setEnabled(false);
        this.performanceChart.setCenterTextSize(14);


    }

    @Override
    public void onValueSelected(Entry entry, int dataSetIndex, Highlight h) {

    }

    @Override
    public void onNothingSelected() {
        Log.i("PieChart", "nothing selected");
    }

    /**
     * false closes the screen; true hides the confirmation text and brings back the results and
     * both buttons.
     */
    @Override
    public void onVisibilityChanged(boolean visibility) {
        if (!visibility) {
            finish();
        } else {
            this.confirmationText.setVisibility(View.GONE);
            this.resultScroll.setVisibility(View.VISIBLE);
            this.reattemptButton.setVisibility(View.VISIBLE);
            this.solutionButton.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onResponse(Response response) {
        // A null response also ends here, showing the no-internet message and closing the screen.
        if (AppUtils.isNetworkConnected(this) && response != null) {
            this.completedData = (QuizCompletedData) response;
            this.resultScroll.setVisibility(View.VISIBLE);
            showQuizResults();
            // The curriculum refresh runs only after the results are drawn, and only on a non-null
            // finish-quiz response.
            loadCourseContent();
        } else {
            Toast.makeText(this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void loadCourseContent() {
        // Tab id comes from a static field; null or "individual" maps to "0" in the request path.
        String currentTab = MyCourseCardActivity.currentTabId;
        if (currentTab == null || currentTab.equalsIgnoreCase("individual")) {
            currentTab = "0";

        }
        Log.e("currentTab", ">>>" + currentTab);
        Log.e("courseId", ">>>" + courseId);
        ApiRequestHelper.sendRequest(this, "https://api-lms.learning.example/lms-details/" + courseId + "/" + currentTab, null, FullCirriculumModel.class, new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                FullCirriculumModel model = (FullCirriculumModel) response;
                // The static field is overwritten even when the model is null, but the holder
                // event is posted only when data is present.
                FullCurriculumFragment.curriculumData = model;
                if (model != null && model.getData() != null) {
                    FullCurriculumFragment.curriculumData = model;
                    List<CompleteData> data = model.getData().getLmsData().getCompleteDataList();
                    Iterator<TabWiseData> iterator;

                    // Only the first entry named "CourseContent" is processed; the loop breaks
                    // after it.
                    for (CompleteData complete : data) {
                        if (!complete.getName().equalsIgnoreCase("CourseContent")) {
                            continue;
                        }
                        List<TabWiseData> launchPad = complete.getWiseDataList();
                        // Entries with empty tab data are removed through the iterator, which
                        // avoids a ConcurrentModificationException on the list being walked.
                        for (iterator = launchPad.iterator(); iterator.hasNext(); ) {

                            TabWiseData tabData = iterator.next();
                            if (tabData.getTabData().size() == 0) {
                                iterator.remove();
                            }
                            logTabScores(tabData.getTabData());
                        }
                        if (launchPad.size() > 0 && (launchPad.get(EdurekaApp.getInstance().getSelectedIndex()).getTabData()).size() > 0) {
                            List<TabData> tabList = launchPad.get(EdurekaApp.getInstance().getSelectedIndex()).getTabData();
                        }
                        break;
                    }

                    // Sticky, so subscribers that register later still get the refreshed
                    // curriculum.
                    CurriculumHolder holder = new CurriculumHolder();
                    holder.setCurriculum(FullCurriculumFragment.curriculumData);
                    EventBus.getDefault().postSticky(holder);
                }
            }
        });
    }

    /**
     * Any exception while filling the views is printed and swallowed, which can leave some texts
     * or charts unset.
     */
    private void showQuizResults() {
        try {
            this.previousData = completedData.getData();
            this.attemptedText.setText(previousData.getMarksScored() + "/" + previousData.getTotalMarks());
            this.totalTimeText.setText(TimeConvetor.getInstance().formatDuration(previousData.getAnsweredTimeTaken()));
            // Average time is the answered time divided by correct plus incorrect: 120 over 3
            // correct and 1 incorrect gives 30 for formatDuration; with no answers the text is "0
            // Sec".
            this.averageTimeText.setText(previousData.getIncorrect() + previousData.getCorrect() > 0
                    ? TimeConvetor.getInstance().formatDuration(previousData.getAnsweredTimeTaken() / (previousData.getIncorrect() + previousData.getCorrect()))
                    : "0 Sec");
            this.solutionButton.setVisibility(visibilityStates[1]);
            this.reattemptButton.setVisibility(visibilityStates[previousData.getShowReattempt()]);
            this.scoreChart.setCenterTextColor(context.getResources().getColor(R.color.white));
            this.scoreChart.setCenterText(getScorePercentText());

            ArrayList<Entry> scoreEntries = new ArrayList<>();
            scoreEntries.add(new Entry(previousData.getCorrect(), 0));
            // With neither correct nor incorrect answers, a placeholder value of 1 in the second
            // slice lets the pie still draw as one full slice.
            if (previousData.getCorrect() == 0 && previousData.getIncorrect() == 0) {
                scoreEntries.add(new Entry(1f, 1));
            } else {
                scoreEntries.add(new Entry(previousData.getIncorrect(), 1));
            }
            PieDataSet scoreSet = new PieDataSet(scoreEntries, "");
            ArrayList<String> scoreLabels = new ArrayList<>();
            scoreLabels.add("");
            scoreLabels.add("");
            // One empty label per entry, and a value text size of 0, hide every slice label and
            // number.
            PieData scoreData = new PieData(scoreLabels, scoreSet);
            this.scoreChart.setData(scoreData);
            this.scoreChart.setDescription(null);
            this.scoreChart.setTransparentCircleRadius(70f);
            this.scoreChart.setHoleRadius(76f);
            this.scoreChart.invalidate();
            scoreSet.setColors(ColorTemplate.createColors(scoreColors));
            scoreData.setValueTextSize(0f);

            // Sums the three counts before joining the text: 5, 3 and 2 give "10\nQuestions".
            this.performanceChart.setCenterText(previousData.getCorrect() + previousData.getIncorrect() + previousData.getSkipped() + "\nQuestions");
            ArrayList<Entry> performanceEntries = new ArrayList<>();
            performanceEntries.add(new Entry(previousData.getCorrect(), 0));
            performanceEntries.add(new Entry(previousData.getIncorrect(), 1));
            performanceEntries.add(new Entry(previousData.getSkipped(), 2));
            PieDataSet performanceSet = new PieDataSet(performanceEntries, "");
            ArrayList<String> performanceLabels = new ArrayList<>();
            performanceLabels.add("");
            performanceLabels.add("");
            performanceLabels.add("");
            PieData performanceData = new PieData(performanceLabels, performanceSet);
            this.performanceChart.setData(performanceData);
            this.performanceChart.setDescription(null);
            this.performanceChart.setTransparentCircleRadius(70f);
            performanceSet.setColors(ColorTemplate.createColors(performanceColors));
            performanceData.setValueTextSize(0f);

            this.skippedText.setText(previousData.getSkipped() + " Skipped");
            this.incorrectText.setText(previousData.getIncorrect() + " Incorrect");
            this.correctText.setText(previousData.getCorrect() + " Correct");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        // Closes the screen directly instead of using the default back handling.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's home button closes the screen like back does.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // With no network, clicks are ignored without any message.
        if (!AppUtils.isNetworkConnected(this)) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_view_solutions:
                // A "Yes" label means the confirmation is showing. Accepting restores the labels
                // and title, hides both buttons and opens the solutions.
                if ("yes".equalsIgnoreCase(this.solutionButton.getText().toString())) {
                    this.solutionButton.setText("View Solution");
                    this.reattemptButton.setText("Re-attempt");
                    getSupportActionBar().setTitle(quizTitle);
                    this.reattemptButton.setVisibility(View.GONE);
                    this.solutionButton.setVisibility(View.GONE);
                    openSolutions();
                } else {
                    // Only a quiz whose solution has not been viewed (flag 0) shows the 90%
                    // warning first; otherwise the solutions open directly.
                    if (completedData.getData().getSolutionViewed() == 0) {
                        this.resultScroll.setVisibility(View.GONE);
                        getSupportActionBar().setTitle("View Solution");
                        this.confirmationText.setText(Html.fromHtml("Once you view the solution and re-attempt the quiz, the <b>maximum marks</b> that you can obtain is <b>90% of total marks.</b> Are you sure you want to view the solution?"));
                        this.confirmationText.setVisibility(View.VISIBLE);
                        this.solutionButton.setText("Yes");
                        this.reattemptButton.setText("No");
                    } else {
                        openSolutions();
                    }
                }
                break;
            case R.id.btn_reattempt:
                // During the confirmation this button reads "No", and pressing it cancels back to
                // the results; with any other label it starts a re-attempt.
                if ("no".equalsIgnoreCase(this.reattemptButton.getText().toString())) {
                    this.confirmationText.setVisibility(View.GONE);
                    this.resultScroll.setVisibility(View.VISIBLE);
                    this.solutionButton.setText("View Solution");
                    this.reattemptButton.setText("Re-attempt");
                    getSupportActionBar().setTitle(quizTitle);
                } else {
                    startReattempt();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only calls through to the superclass.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
