/*
 * Drives quiz 3 of course 501 through its screens under Robolectric against a local BackendServer,
 * checking what each screen shows and what the server records. Before each test the server starts
 * and Lms.host signs in with the JS host up; after each, the server stops. The helpers chain in
 * order: intro opens the introduction from the JS side and waits for its button label, quiz taps
 * that button and waits for the first question, choose and next move through the questions, and
 * submit or result follows to the result screen and waits for its score. work reads the server's
 * stored attempt record, which tests check for an open or last attempt.
 */
package com.sellerel.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.sellerel.Backend;
import com.sellerel.ReactHomeActivity;
import com.sellerel.adapter.QuizOptionAdapter;
import com.sellerel.model.postByModel.fullCirriculumModel.TabData;
import com.sellerel.ui.activities.postBuyActivity.MyCourseCardActivity;
import com.sellerel.ui.activities.postBuyActivity.class_room.quiz.QuizActivity;
import com.sellerel.ui.activities.postBuyActivity.class_room.quiz.QuizIntroduction;
import com.sellerel.ui.activities.postBuyActivity.class_room.quiz.QuizViewSolutionActivity;
import com.sellerel.ui.fragments.postBuyFragment.FullCurriculumFragment;
import com.sellerel.ui.fragments.postBuyFragment.RaiseQueryFragment;
import com.sellerel.ui.fragments.postBuyFragment.quiz.QuizCompletedActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import backend.BackendServer;
import co.edureka.app.R;

/** Quiz 3 of course 501 (questions of 2, 2 and 1 marks; the second costs 1 when wrong), from the curriculum and the JS side. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    /**
     * Reassigned before each test by start(), so each test reads the requests and state of the
     * server it started.
     */
    private BackendServer server;
    private final Context context = RuntimeEnvironment.getApplication();
    private ReactHomeActivity host;

    @Before
    public void start() {
        server = Backend.start();
        // Runs after the server is up, because Lms.host signs in against it.
        host = Lms.host(server, context);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The intro opened from the JS side, once its summary has arrived. */
    private QuizIntroduction intro(String button) {
        // Unit "11" with the quiz as the module, as the JS side would pass them.
        Lms.js(host, "navigateToQuizActivity", "11", Lms.QUIZ);
        return ready(Lms.follow(host, QuizIntroduction.class).setup().get(), button);
    }

    private static QuizIntroduction ready(QuizIntroduction intro, String button) {
        // The button label is how the test knows the summary has arrived; idling the main looper
        // then runs the work the screen posted, so later clicks and reads see the finished screen.
        assertTrue(Backend.await(() -> button.equals(Lms.text(intro, R.id.btnStartQuiz))));
        shadowOf(Looper.getMainLooper()).idle();
        return intro;
    }

    /** Starts (or resumes) the quiz from the intro and waits for the first question. */
    private ActivityController<QuizActivity> quiz(QuizIntroduction intro) {
        // The click only records an intent; follow checks that it names QuizActivity and builds
        // the screen from it.
        intro.findViewById(R.id.btnStartQuiz).performClick();
        ActivityController<QuizActivity> quiz = Lms.follow(intro, QuizActivity.class).setup();
        assertTrue(Backend.await(() -> "Which keyword defines a function in Python?".equals(Lms.text(quiz.get(), R.id.txt_quiz_question))));
        return quiz;
    }

    private void next(QuizActivity quiz, String question) {
        // The question is asserted right after the click with no wait, so the screen must switch
        // questions on its own; the wait on Backend.settled comes after, before the test goes on.
        quiz.findViewById(R.id.btn_nxt).performClick();
        assertEquals(question, Lms.text(quiz, R.id.txt_quiz_question));
        assertTrue(Backend.await(Backend::settled));
    }

    /** Submits on the last question and waits for the result screen's score. */
    private QuizCompletedActivity submit(QuizActivity quiz, String score) {
        // The next button reads "Submit" only on the last question; on earlier ones a click would
        // just move on.
        assertEquals("Submit", Lms.text(quiz, R.id.btn_nxt));
        quiz.findViewById(R.id.btn_nxt).performClick();
        return result(quiz, score);
    }

    private QuizCompletedActivity result(QuizActivity quiz, String score) {
        // Submitting is asynchronous, so this waits until the quiz has started another screen
        // before follow checks that it is the result screen.
        assertTrue(Backend.await(() -> shadowOf(quiz).peekNextStartedActivity() != null));
        QuizCompletedActivity done = Lms.follow(quiz, QuizCompletedActivity.class).setup().get();
        assertTrue(Backend.await(() -> score.equals(Lms.text(done, R.id.txtattempted))));
        return done;
    }

    private JsonObject work() {
        // The server keeps attempts under "quizWork", keyed "101/" plus the quiz id, which here
        // gives "101/3".
        return server.state.data.getAsJsonObject("quizWork").getAsJsonObject("101/" + Lms.QUIZ);
    }

    @Test
    public void takenFromTheCurriculumWithItsTimerItIsScoredWithPies() {
        MyCourseCardActivity curriculum = Lms.curriculum(host, 2);
        QuizIntroduction intro = ready(Lms.follow(curriculum, QuizIntroduction.class).setup().get(), "Start Quiz");
        assertEquals("Python Basics Quiz", Lms.text(intro, R.id.tvToolbarTitle));
        assertEquals("3", Lms.text(intro, R.id.txtQNo));
        // Ten minutes, matching the 600 seconds the timer starts from.
        assertEquals("10 M : 0 S", Lms.text(intro, R.id.txtDuration));

        QuizActivity quiz = quiz(intro).get();
        int timeLeft = seconds(Lms.text(quiz, R.id.tvTimeCount));
        // A tolerance of 1 second allows for a tick between start and read.
        assertEquals(600, timeLeft, 1);
        // Advancing the main looper's clock by a minute runs the timer's ticks, so the count
        // should drop by 60.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(timeLeft - 60, seconds(Lms.text(quiz, R.id.tvTimeCount)), 1);
        Lms.choose(quiz, 1);
        next(quiz, "What does len([1, 2, 3]) return?");
        Lms.choose(quiz, 2);
        // The review mark is set on question 2 after its answer, and its label is awaited before
        // moving on.
        quiz.findViewById(R.id.txt_m_review).performClick();
        assertTrue(Backend.await(() -> "Marked for Review".equals(Lms.text(quiz, R.id.txt_m_review))));
        next(quiz, "Which of these types is immutable?");
        QuizCompletedActivity done = submit(quiz, "1/5");

        assertEquals("1 Correct", Lms.text(done, R.id.txt_correct));
        assertEquals("1 Incorrect", Lms.text(done, R.id.txt_incorrect));
        assertEquals("1 Skipped", Lms.text(done, R.id.txt_skipped));
        assertEquals("50%", ((PieChart) done.findViewById(R.id.piechart)).getCenterText());
        assertEquals("3\nQuestions", ((PieChart) done.findViewById(R.id.performance_piechart)).getCenterText());
        // The curriculum is fetched again and shows the quiz done.
        assertTrue(Backend.await(() -> FullCurriculumFragment.curriculumData != null && "Completed".equals(quizRow().getTextToShow())));
    }

    /** The timer's "H : M : S" text in seconds. */
    private static int seconds(String timer) {
        // Strips everything but digits and colons, then weighs hours, minutes and seconds; for
        // example "0 : 9 : 59" becomes "0:9:59", which is 0 + 540 + 59 = 599.
        String[] parts = timer.replaceAll("[^0-9:]", "").split(":");
        return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Integer.parseInt(parts[2]);
    }

    private TabData quizRow() {
        // Item 2 of the tab list in the first entry of section 1 of the fetched curriculum.
        return FullCurriculumFragment.curriculumData.getData().getLmsData().getCompleteDataList().get(1)
                .getWiseDataList().get(0).getTabData().get(2);
    }

    @Test
    public void pausedItKeepsItsPlaceAndMarksAndResumes() {
        ActivityController<QuizActivity> controller = quiz(intro("Start Quiz"));
        QuizActivity quiz = controller.get();
        Lms.choose(quiz, 1);
        next(quiz, "What does len([1, 2, 3]) return?");
        quiz.findViewById(R.id.txt_m_review).performClick();
        assertTrue(Backend.await(() -> "Marked for Review".equals(Lms.text(quiz, R.id.txt_m_review))));
        next(quiz, "Which of these types is immutable?");
        // Waits for all three answer requests, one per move, to reach the server before the screen
        // is paused, so the resumed attempt finds them saved.
        assertTrue(Backend.await(() -> Lms.requests(server, "/answer-quiz") == 3));

        // The screen paused and back: the overlay with the place kept, then Resume.
        controller.pause().stop().restart().start().resume();
        View paused = quiz.findViewById(R.id.frame_paused_container);
        assertEquals(View.VISIBLE, paused.getVisibility());
        // "1/3": one answered of three questions.
        assertEquals("1/3", ((android.widget.TextView) paused.findViewById(R.id.txtQNo)).getText().toString());
        quiz.findViewById(R.id.btn_resume).performClick();
        assertEquals(View.GONE, paused.getVisibility());

        // Left and opened again from the JS side: the same attempt, answer and review mark.
        quiz.findViewById(R.id.btnBack).performClick();
        // With an attempt open, the intro's button reads "Resume Quiz" rather than "Start Quiz".
        QuizIntroduction intro = intro("Resume Quiz");
        assertEquals("Your quiz has been paused", Lms.text(intro, R.id.tvQuiz));
        assertEquals("1/3", Lms.text(intro, R.id.txtQNo));
        QuizActivity resumed = quiz(intro).get();
        RecyclerView options = resumed.findViewById(R.id.optionRecycleView);
        // Lays the list out first, since the adapter reports the selection only once its rows are
        // bound.
        Lms.item(options, 0);
        assertEquals("def", ((QuizOptionAdapter) options.getAdapter()).getSelectedOption().getTitle());
        TabLayout tabs = resumed.findViewById(R.id.qus_tabs);
        assertEquals(View.VISIBLE, tabs.getTabAt(1).getCustomView().findViewById(R.id.imgReviewed).getVisibility());
        // The resumed attempt keeps its id, 7001, and no finished attempt has been recorded.
        assertEquals(7001, work().getAsJsonObject("open").get("quiz_time_id").getAsInt());
        assertFalse(work().has("last"));
    }

    @Test
    public void finishedItShowsTheResultAndSolutionsAndReattemptsAfreshCapped() {
        QuizActivity quiz = quiz(intro("Start Quiz")).get();
        Lms.choose(quiz, 1);
        next(quiz, "What does len([1, 2, 3]) return?");
        next(quiz, "Which of these types is immutable?");
        submit(quiz, "2/5");
        // Say that attempt took 65 seconds: the summary shows it as the result screen does.
        work().getAsJsonObject("last").getAsJsonObject("result").addProperty("answered_time_taken", 65);

        QuizIntroduction intro = intro("View Solution");
        // Finished, the intro opens with "View Solution" and the attempt's score.
        assertEquals("2/5", Lms.text(intro, R.id.txtattempted));
        // The 65 seconds set on the server just above read as 1 minute and 5 seconds.
        assertEquals("1 M : 5 S", Lms.text(intro, R.id.txtTotaltimetaken));
        // 1 right of 1 answered gives 100%.
        assertEquals("100%", ((PieChart) intro.findViewById(R.id.piechart)).getCenterText());
        // The first tap only shows a confirmation; the second opens the solution screen.
        intro.findViewById(R.id.btnStartQuiz).performClick();
        assertEquals(View.VISIBLE, intro.findViewById(R.id.txt_confirmation).getVisibility());
        intro.findViewById(R.id.btnStartQuiz).performClick();

        QuizViewSolutionActivity solution = Lms.follow(intro, QuizViewSolutionActivity.class).setup().get();
        assertTrue(Backend.await(() -> "2 Marks".equals(Lms.text(solution, R.id.txt_weightage))));
        assertEquals("2/5", Lms.text(solution, R.id.txt_score));
        // The server counts the solution as viewed once the solution screen has loaded it.
        assertEquals(1, work().get("solution_viewed").getAsInt());
        solution.findViewById(R.id.btn_nxt).performClick();
        // Question 2 was skipped, so it shows "Skipped" in place of its marks.
        assertEquals("Skipped", Lms.text(solution, R.id.txt_weightage));
        solution.findViewById(R.id.btn_nxt).performClick();
        // A further tap after the last question finishes the screen and leaves the intro as it
        // was.
        solution.findViewById(R.id.btn_nxt).performClick();
        assertTrue(solution.isFinishing());
        assertEquals("View Solution", Lms.text(intro, R.id.btnStartQuiz));

        // Reattempting opens a new attempt, id 7002, with no option carried over from the last
        // one.
        intro.findViewById(R.id.btn_reattempt).performClick();
        QuizActivity again = Lms.follow(intro, QuizActivity.class).setup().get();
        assertTrue(Backend.await(() -> work().has("open") && "Which keyword defines a function in Python?".equals(Lms.text(again, R.id.txt_quiz_question))));
        RecyclerView options = again.findViewById(R.id.optionRecycleView);
        Lms.item(options, 0);
        assertNull(((QuizOptionAdapter) options.getAdapter()).getSelectedOption());
        assertEquals(7002, work().getAsJsonObject("open").get("quiz_time_id").getAsInt());
        // All right after seeing the solution: at most 90% of the 5 marks.
        Lms.choose(again, 1);
        next(again, "What does len([1, 2, 3]) return?");
        Lms.choose(again, 1);
        next(again, "Which of these types is immutable?");
        Lms.choose(again, 2);
        // All three right is 5 marks, but after the solution was seen it is capped at 90%, 4.5,
        // which shows as "4/5".
        submit(again, "4/5");
    }

    @Test
    public void aDoubtIsRaisedOnlyWithADescriptionOfTenCharacters() {
        ActivityController<QuizActivity> controller = quiz(intro("Start Quiz"));
        // The screen goes through a pause and resume before the doubt is raised.
        controller.pause().stop().restart().start().resume();
        controller.get().findViewById(R.id.tv_doubt).performClick();
        RaiseQueryFragment doubt = Lms.follow(controller.get(), RaiseQueryFragment.class).setup().get();
        EditText description = doubt.findViewById(R.id.edtDescription);

        doubt.findViewById(R.id.btnSubmit).performClick();
        // An empty description is rejected with its own message.
        assertEquals("Please enter a valid input", Lms.text(doubt, R.id.txtError));
        description.setText("unclear");
        doubt.findViewById(R.id.btnSubmit).performClick();
        // "unclear" has 7 characters, below the 10 the form asks for.
        assertEquals("Issue details should be atleast 10 characters", Lms.text(doubt, R.id.txtError));
        // Neither rejected attempt reached the server.
        assertEquals(0, Lms.requests(server, "/raise-an-issue"));

        description.setText("Option def and lambda both look right");
        doubt.findViewById(R.id.btnSubmit).performClick();
        assertTrue(Backend.await(() -> doubt.findViewById(R.id.successScreen).getVisibility() == View.VISIBLE));
        JsonObject issue = server.state.data.getAsJsonArray("raisedIssues").get(0).getAsJsonObject();
        // The issue is filed against the quiz's module id.
        assertEquals(Lms.QUIZ, issue.get("module_id").getAsString());
        assertEquals("Option def and lambda both look right", issue.get("description").getAsString());
    }

    @Test
    public void whenTheTimeRunsOutTheAnswersSoFarAreScored() {
        // Question 1 is answered (2 marks) and question 2 is left unanswered before the clock runs
        // out.
        QuizActivity quiz = quiz(intro("Start Quiz")).get();
        Lms.choose(quiz, 1);
        next(quiz, "What does len([1, 2, 3]) return?");
        // Waits for that one answer to reach the server before the timer ends, so the result
        // scores it.
        assertTrue(Backend.await(() -> Lms.requests(server, "/answer-quiz") == 1));
        // Ten minutes of clock uses up the 600-second timer, and the quiz submits itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        QuizCompletedActivity done = result(quiz, "2/5");
        // Questions 2 and 3 count as skipped, so the score stays 2 of 5.
        assertEquals("2 Skipped", Lms.text(done, R.id.txt_skipped));
        // Opened from the JS side, without a curriculum tab: the curriculum is still fetched again.
        assertTrue(Backend.await(() -> Lms.requests(server, "/lms-details/501/0") == 1));
    }
}
