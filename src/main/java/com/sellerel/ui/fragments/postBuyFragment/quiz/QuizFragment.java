/*
 * Runs a timed quiz inside a host activity: it loads the quiz, shows one question at a time with
 * its options, counts down the time left and posts each answer or review mark to the server. Every
 * request uses this fragment as its callback. onResponse tells the replies apart by the
 * answerPending and markPending flags set just before sending, and a reply with neither flag set
 * is read as the quiz load. The activity moves through questions with setCurrentIndex and
 * onNextQuestion, supplies the timer view, and restarts the countdown after a pause through
 * setTimeLimit.
 */
package com.sellerel.ui.fragments.postBuyFragment.quiz;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.edureka.app.R;

import com.sellerel.adapter.QuizOptionAdapter;
import com.sellerel.analytics.DimensionHelper;
import com.sellerel.callbacks.LoadCallbacks;
import com.sellerel.callbacks.PlaybackCallbacks;
import com.sellerel.callbacks.QuizCallbacks;
import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.fragments.BaseFragment;
import com.sellerel.model.Response;
import com.sellerel.model.postByModel.quiz.AnswerResponse;
import com.sellerel.model.quiz.TestNewClass;
import com.sellerel.ui.widgets.CustomTextView;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class QuizFragment extends BaseFragment implements ResponseCallback {
    private static final String ARG_COURSE_ID = "courseId";
    private static final String ARG_MODULE_ID = "moduleId";
    /**
     * Bundle key under which newInstance stores the start-quiz URL, which onCreate reads back into
     * startQuizUrl; the value only serves as a key.
     */
    private static final String ARG_QUIZIZ_ID = "https://api-lms.edureka.co/start-quiz ";
    private static final String ARG_QUIZIZ_TITLE = "title";
    private static final String ARG_UNIT_ID = "unit_id";
    private QuizCallbacks quizCallback;
    private String moduleId;
    private String startQuizUrl;
    private FrameLayout container;
    private PlaybackCallbacks quizListener;
    /**
     * Set just before an answer request; onResponse clears it and uses it to recognise that reply.
     */
    private boolean answerPending = false;
    /**
     * Sent as "reviewed". markQuestion sets it, onNextQuestion takes it from the question's
     * reviewed value, and it is reset to false once a mark reply arrives.
     */
    private boolean marked = false;
    /**
     * Set by markQuestion just before its request; while set, buildAnswerJson sends a null answer
     * and onResponse treats the reply as a mark reply.
     */
    private boolean markPending = false;
    private QuizOptionAdapter optionsAdapter;
    private RecyclerView optionsList;
    private CountDownTimer timer;
    /**
     * Countdown length in seconds, which startTimer multiplies by 1000. The load reply, onPause
     * and setTimeLimit each replace it.
     */
    private long timeLimit = 10;
    private String unitId;
    private TestNewClass.Data.R_Questions.R_QuizQuestions.R_Options selectedOption;
    private long questionId;
    private ArrayList<TestNewClass.Data.R_Questions.R_QuizQuestions> questions;
    private TextView txtModuleName;
    private ScrollView scrollView;
    /**
     * Whole seconds spent on the last answered question; buildAnswerJson sends it and then resets
     * it to 0, so a later mark request sends 0.
     */
    private long timeSpent;
    // maps a question's review index to its reviewed flag
    private boolean[] reviewValues = {false, true};
    private TextView timerView;
    /**
     * Last value passed to onTick. It stays 0 until the first tick, so a pause before that sets
     * timeLimit to 0.
     */
    private long remainingMillis = 0;
    /**
     * Index of the question to show next. startQuiz resets it to 0 and the activity moves it with
     * setCurrentIndex; an answer reply ends the quiz when it equals the question count.
     */
    private int currentIndex = 0;
    private String quizTitle;
    private boolean wasPaused = false;
    private ResponseCallback responseListener;
    /**
     * Wall-clock time at which the current question was shown; onNextQuestion uses it to compute
     * timeSpent.
     */
    private long questionStartTime;
    private TestNewClass quizData;
    private ProgressDialog progressDialog;
    private String courseId;
    private CustomTextView txtQuestionCount;
    private CustomTextView txtDescription;
    private CustomTextView txtWeightage;
    private TextView txtQuestion;
    private TextView txtModuleQuestions;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            quizListener = (PlaybackCallbacks) activity;
            quizCallback = (QuizCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnQuizCompletedListener");
        }
    }

    /**
     * Fills the question views for one index and installs a new QuizOptionAdapter, so no option
     * selection carries over from the previous question. Resetting questionStartTime here starts
     * timing this question. For index 0 of five questions, the count string receives 1 and 5.
     */
    private void showQuestion(int index) {
        questionStartTime = System.currentTimeMillis();
        txtModuleName.setText(quizTitle);
        // The description is rendered as HTML only when it is non-empty; otherwise its view is
        // hidden, so no blank gap remains.
        if (!questions.get(index).getQuestion().getDescription().isEmpty()) {
            txtDescription.setVisibility(View.VISIBLE);
            txtDescription.setText(Html.fromHtml(questions.get(index).getQuestion().getDescription()));
        } else {
            txtDescription.setVisibility(View.GONE);
        }
        txtQuestion.setText(questions.get(index).getQuestion().getTitle());
        DimensionHelper.getInstance().initialize(getActivity());
        txtQuestionCount.setText(Html.fromHtml(getString(R.string.que_count, index + 1, questions.size())));  //Display current question count
        txtModuleQuestions.setText(Html.fromHtml(getString(R.string.ques_module_msg, questions.size())));
        txtWeightage.setText(questions.get(index).getAssesmentQuestions().getWeightage() + " Marks");
        txtWeightage.setVisibility(View.VISIBLE);
        optionsAdapter = new QuizOptionAdapter(questions.get(index).getOptions());
        optionsList.setAdapter(optionsAdapter);
    }

    @Override
    public void onDestroyView() {
        cancelTimer();
        hideProgressDialog();
        progressDialog = null;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        wasPaused = true;
        timeLimit = remainingMillis / 1000;
        quizListener.saveRemainingTime(timeLimit);
        cancelTimer();
    }

    /**
     * Returns 0 until a quiz has been loaded.
     */
    public long getQuizTimeId() {
        if (quizData != null && quizData.getData() != null)
            return quizData.getData().getQuizTiming().getQuizTimeId();
        else
            return 0;
    }

    @Override
    public void onResponse(Response response) {
        hideProgressDialog();
        if (AppUtils.isNetworkConnected(getActivity())) {
            if (response != null) {
                if (markPending) {
                    // For a mark reply, the label reflects the flag that was sent, then both flags
                    // are reset.
                    if (marked) {
                        quizListener.onLabelChanged("Marked");
                    } else {
                        quizListener.onLabelChanged("Mark");
                    }
                    marked = false;
                    markPending = false;
                } else if (answerPending) {
                    answerPending = false;
                    // An answer reply ends the quiz only once the activity has moved currentIndex
                    // past the last question.
                    if (currentIndex == questions.size()) {
                        quizListener.onQuizEnded(quizData.getData().getQuizTiming().getQuizTimeId());
                    }
                } else {
                    // Load reply: code 200 starts the quiz with the server's time left and
                    // question list, code 400 is treated as an already-ended quiz, and any other
                    // code reports the server message.
                    quizData = (TestNewClass) response;
                    if (quizData != null && quizData.getData() != null) {
                        if (quizData.getCode() == 200) {
                            timeLimit = quizData.getData().getQuizTiming().getTimeLeft();
                            questions = quizData.getData().getQuestions().getQuizQuestions();
                            // startQuiz runs before onQuizResult, so the first question and the
                            // timer are already up when the activity receives the question count.
                            startQuiz();
                            quizCallback.onQuizResult(questions.size(), quizData);
                        } else if (quizData.getCode() == 400) {
                            quizListener.onQuizEnded(quizData.getData().getQuizTiming().getQuizTimeId());
                        } else {
                            quizListener.onQuizLoadFailed(quizData.getMessage());
                        }
                    } else {
                        quizListener.onQuizLoadFailed(getString(R.string.error_general));
                    }
                }
            } else {
                markPending = false;
                answerPending = false;
                showToast(getString(R.string.no_internet_connection));
            }
        } else {
            markPending = false;
            answerPending = false;
            showToast(getString(R.string.no_internet_connection));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (wasPaused) {
            wasPaused = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_quiz, container, false);

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.primary_dark));
        }
        // Every request takes responseListener as its callback, so it must be set before loadQuiz
        // runs.
        responseListener = this;
        bindViews(rootView);
        loadQuiz(startQuizUrl);
        quizListener.onLabelChanged(getString(R.string.title_quiz));
        return rootView;
    }

    /**
     * Starts the question list empty, so getQuestionCount returns 0 until a load reply replaces
     * the list. The module name and module questions views come from a separately inflated header
     * layout.
     */
    private void bindViews(View view) {
        scrollView = (ScrollView) view.findViewById(R.id.quizScroll);
        questions = new ArrayList<TestNewClass.Data.R_Questions.R_QuizQuestions>();
        optionsList = (RecyclerView) view.findViewById(R.id.optionRecycleView);
        optionsList.setLayoutManager(new LinearLayoutManager(getContext()));
        View quizHeaderView = getActivity().getLayoutInflater().inflate(R.layout.header_quiz, null);
        txtQuestionCount = (CustomTextView) view.findViewById(R.id.txt_quiz_count);
        txtWeightage = (CustomTextView) view.findViewById(R.id.txt_weightage);
        txtModuleName = (TextView) quizHeaderView.findViewById(R.id.txt_quiz_module);
        txtModuleQuestions = (TextView) quizHeaderView.findViewById(R.id.txt_module_desc);
        txtQuestion = (TextView) view.findViewById(R.id.txt_quiz_question);
        txtDescription = (CustomTextView) view.findViewById(R.id.tv_description);
    }

    private JSONObject buildAnswerJson(ArrayList<String> questionIds, String uniqueId) {
        JSONObject request = new JSONObject();
        try {
            // A mark request sends a null answer_id; an answer request sends the selected option's
            // id, or null when nothing was selected.
            request.put("answer_id", markPending ? JSONObject.NULL : selectedOption != null ? selectedOption.getId() : JSONObject.NULL);
            request.put("course_id", courseId);
            request.put("module_id", moduleId);
            request.put("question_id", questionId);
            request.put("quiz_time_id", quizData.getData().getQuizTiming().getQuizTimeId());
            request.put("reviewed", marked);
            request.put("time_spent", timeSpent);
            // Cleared after use so the same time is reported only once.
            timeSpent = 0;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;

    }

    /**
     * Always starts at the first question, and the timer runs from the current timeLimit.
     */
    private void startQuiz() {
        currentIndex = 0;
        showQuestion(0);   // calling showQuestion method
        startTimer();
    }

    private void submitAnswer(ArrayList<String> questionIds, String uniqueId, boolean quizCompleted) {
        // The reply returns through onResponse as an AnswerResponse and is routed there by the
        // pending flags.
        ApiRequestHelper.sendRequest(getActivity(), "https://lms.example/answer-quiz", buildAnswerJson(questionIds, uniqueId), AnswerResponse.class, responseListener);
    }

    /**
     * Shows the progress dialog, which onResponse hides, and requests the quiz with the unit,
     * course and module ids.
     */
    private void loadQuiz(String url) {
        showProgress(getString(R.string.please_wait));
        ApiRequestHelper.sendRequest(getActivity(), url, buildRequestJson(), TestNewClass.class, responseListener);
    }

    /**
     * Counts down timeLimit seconds with one tick per second. Each tick splits the remaining time
     * into hours, leftover minutes and leftover seconds, so 3725000 ms shows as 1 H : 2 M : 5 S.
     * setTimerView must have been called before the first tick.
     */
    private void startTimer() {
        timer = new CountDownTimer(timeLimit * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingMillis = millisUntilFinished;
                timerView.setText(TimeUnit.MILLISECONDS.toHours(remainingMillis) + " H : "
                        + (TimeUnit.MILLISECONDS.toMinutes(remainingMillis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(remainingMillis))) + " M : "
                        + (TimeUnit.MILLISECONDS.toSeconds(remainingMillis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(remainingMillis))) + " S ");
            }

            @Override
            public void onFinish() {
                // When the countdown reaches zero, the quiz is ended through the activity.
                quizListener.onQuizEnded(quizData.getData().getQuizTiming().getQuizTimeId());
            }
        };
        timer.start();
        quizListener.onTimerStarted();
    }

    private void cancelTimer() {
        if (timer != null){
            timer.cancel();
        }
    }

    public int getQuestionCount() {
        return questions.size();
    }

    /**
     * Any failure while filling the body is swallowed, and the partly filled object is returned.
     */
    public JSONObject buildRequestJson(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("unit_id", unitId);
            jsonObject.put("course_id", courseId);
            jsonObject.put("module_id", moduleId);
        }catch (Throwable t) {

        }
        return jsonObject;
    }

    /**
     * Chooses which question onNextQuestion shows, so the activity sets it before calling
     * onNextQuestion.
     */
    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    /**
     * Used after a pause: stores the seconds and immediately starts a new countdown.
     */
    public void setTimeLimit(long limitInSeconds) {
        timeLimit = limitInSeconds;
        startTimer();
    }

    /**
     * The quizizId argument is the URL that loadQuiz requests.
     */
    public static QuizFragment newInstance(String courseId, String moduleId, String quizizId, String title, String unitId) {
        QuizFragment fragment = new QuizFragment();
        Bundle args = new Bundle();
        args.putString(ARG_COURSE_ID, courseId);
        args.putString(ARG_MODULE_ID, moduleId);
        args.putString(ARG_QUIZIZ_TITLE, title);
        args.putString(ARG_QUIZIZ_ID, quizizId);
        args.putString(ARG_UNIT_ID, unitId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates the dialog once and reuses it, changing only the message on later calls. The dialog
     * cannot be cancelled, and its key listener consumes the camera and search keys so they do
     * nothing while it shows.
     */
    public void showProgress(String msg) {
        if (progressDialog == null) {

            progressDialog = new ProgressDialog(getContext());
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setCancelable(false);
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode,
                                     KeyEvent event) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_CAMERA:
                        case KeyEvent.KEYCODE_SEARCH:
                            return true;
                        default:
                            return false;
                    }
                }
            });
        }

        progressDialog.setMessage(msg);

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Records the answer for the question at the parameter index but shows the question at the
     * field currentIndex, so the activity advances the field first through setCurrentIndex.
     */
    public void onNextQuestion(int currentIndex) {
        answerPending = true;
        quizCallback.onQuestionAnswered(this.currentIndex, optionsAdapter.getSelectedIndex());  //pass to activity to indicate which question number changed
        selectedOption = optionsAdapter.getSelectedOption() == null ? null : optionsAdapter.getSelectedOption();  //get a handle to the currently selected option
        questionId = questions.get(currentIndex).getQuestion().getId(); //extract the question id
        // getReviewed must be 0 or 1 because it indexes the two-entry reviewValues array; any
        // other value throws.
        marked = reviewValues[questions.get(currentIndex).getQuestion().getReviewed()]; //extract review status
        // Whole seconds since showQuestion ran; 12.8 s gives 12.
        timeSpent = (System.currentTimeMillis() - questionStartTime) / 1000; //time spent in seconds
        questionStartTime = 0;
        boolean quizCompleted;
        // When the field has moved past the last question, no new question is shown, but the
        // answer is still sent.
        if (this.currentIndex < questions.size()) {
            scrollView.fullScroll(ScrollView.FOCUS_UP);
            showQuestion(this.currentIndex);  // calls showQuestion method
        }
        quizCompleted = this.currentIndex == (questions.size() - 1); //Set quizCompleted true if current Question index equals the last question
        submitAnswer(null, null, quizCompleted);
    }

    public void onStatusMessage(String message) {
    }

    /**
     * Updates the local reviewed value to 1 or 0 and sends a request with a null answer;
     * onResponse updates the label when the reply arrives.
     */
    public void markQuestion(boolean marked) {
        this.marked = marked;
        markPending = true;
        questionId = questions.get(currentIndex).getQuestion().getId();
        questions.get(currentIndex).getQuestion().setReviewed(marked ? 1 : 0);
        submitAnswer(null, null, false);
    }

    public void setTimerView(TextView view, LoadCallbacks callback) {
        // Only the view is kept; the callback is not stored.
        this.timerView = view;
    }

    public void setContainer(FrameLayout container) {
        this.container = container;
    }

    /**
     * Does nothing when no dialog exists or it is not showing.
     */
    public void hideProgressDialog() {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.courseId = getArguments().getString(ARG_COURSE_ID);
            this.moduleId = getArguments().getString(ARG_MODULE_ID);
            this.startQuizUrl = getArguments().getString(ARG_QUIZIZ_ID);
            this.quizTitle = getArguments().getString(ARG_QUIZIZ_TITLE);
            this.unitId = getArguments().getString(ARG_UNIT_ID);
        }
        setRetainInstance(true);
        AppUtils.trackScreen(getActivity(), "Quiz Screen");
    }

}
