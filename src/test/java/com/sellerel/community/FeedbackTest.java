/*
 * Covers the feedback forms: app feedback from Home's drawer for a signed-in user and for a guest,
 * the feedback web page, and the course and class feedback forms started by intent extras.
 * Submissions are read back from server.state.data under each form's key through sent. Two tests
 * stop the server and then leave the form, and expect only the no-connection toast. classFeedback
 * is the shared start for the class tests and returns only after the server's three questions are
 * on screen.
 */
package com.sellerel.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.sellerel.Backend;
import com.sellerel.fragments.FeedbackFragment;
import com.sellerel.ui.activities.CommonFragmentActivity;
import com.sellerel.ui.activities.FeeedbackActivity;
import com.sellerel.ui.activities.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.prefs.EncryptedPrefs;
import co.edureka.app.R;

/** Feedback on the app (form and web page), on a course and on a class. */
public class FeedbackTest extends CommunityScreens {
    /**
     * Each test submits once, so the first stored entry under the key is that submission.
     */
    private JsonObject sent(String key) {
        return server.state.data.getAsJsonArray(key).get(0).getAsJsonObject();
    }

    @Test
    public void appFeedbackFromTheDrawerNeedsSomeTextAndIsKept() {
        HomeActivity home = home();
        // For a signed-in user the feedback form is drawer row 7.
        assertTrue(drawer(home, 7) instanceof FeedbackFragment);
        View form = home.getWindow().getDecorView();
        assertEquals("asha.rao@example.com", text(form, R.id.edt_email));
        // The signed-in user's email is filled in and cannot be edited.
        assertFalse(home.findViewById(R.id.edt_email).isEnabled());
        home.findViewById(R.id.btnSubmit).performClick();
        // Submitting with no problem text only shows a toast asking for it.
        assertEquals(context.getString(R.string.plz_enter_problem), ShadowToast.getTextOfLatestToast());

        type(form, R.id.edt_about, "The offline videos are great.");
        home.findViewById(R.id.btnSubmit).performClick();
        assertTrue(Backend.await(() -> server.state.data.getAsJsonArray("appFeedback").size() == 1));
        // The submission carries the signed-in user's id 101.
        assertEquals("101", sent("appFeedback").get("userId").getAsString());
        assertEquals("The offline videos are great.", sent("appFeedback").get("about").getAsString());
        assertTrue(Backend.await(() -> context.getString(R.string.feedback_success).equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aGuestsEmailWithTheSpaceAKeyboardAddsIsAcceptedAndSentTrimmed() {
        // This flag is set before launchHome, and no one is signed in, so Home starts as a guest.
        EncryptedPrefs.putBoolean(context, "edureka", "overview", true);
        HomeActivity home = launchHome();
        // For a guest the feedback form is drawer row 2, not row 7.
        assertTrue(drawer(home, 2) instanceof FeedbackFragment);
        View form = home.getWindow().getDecorView();
        // The email ends with a space, as a keyboard's suggestion leaves it.
        type(form, R.id.edt_email, "ravi.shah@example.com ");
        type(form, R.id.edt_about, "Clear lessons.");
        home.findViewById(R.id.btnSubmit).performClick();
        assertTrue(Backend.await(() -> server.state.data.getAsJsonArray("appFeedback").size() == 1));
        // The stored email has the trailing space removed.
        assertEquals("ravi.shah@example.com", sent("appFeedback").get("email").getAsString());
    }

    @Test
    public void anAppFeedbackAnswerAfterTheFormIsLeftIsDropped() {
        HomeActivity home = home();
        drawer(home, 7);
        type(home.getWindow().getDecorView(), R.id.edt_about, "The offline videos are great.");
        // With the server stopped, the submit fails.
        server.stop();
        home.findViewById(R.id.btnSubmit).performClick();
        // The form is popped before the failure arrives; the error toast is the only result
        // checked.
        home.getSupportFragmentManager().popBackStackImmediate();
        assertTrue(Backend.await(() -> context.getString(R.string.error_internet).equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void feedbackWebPageLoadsAndItsSuccessLinkGoesHome() {
        FeeedbackActivity page = start(FeeedbackActivity.class, new Intent().putExtra("data", "forms.example/app-feedback"));
        WebView web = page.findViewById(R.id.webView1);
        assertEquals("http://forms.example/app-feedback", shadowOf(web).getLastLoadedUrl());
        // Calls the page's own WebViewClient with the success link, as the page would when it
        // navigates.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "learnhub://homeURLSuccess?id=9");
        assertEquals(HomeActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // The success link starts Home and finishes the web page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void courseFeedbackNeedsARatingAndReturns33() {
        signIn();
        CommonFragmentActivity screen = start(CommonFragmentActivity.class, new Intent().putExtra("course_id", "501").putExtra("from", 5));
        screen.findViewById(R.id.btnSubmit).performClick();
        // Submitting without a rating shows the mandatory-field toast and sends nothing.
        assertEquals(context.getString(R.string.mandatory_field_problem), ShadowToast.getTextOfLatestToast());

        // Star 3 is stored as valueable "Good", and button 8 as rating 8.
        screen.findViewById(R.id.img_star3).performClick();
        screen.findViewById(R.id.rating_btn_8).performClick();
        type(screen.getWindow().getDecorView(), R.id.edt_course_like, "The projects");
        screen.findViewById(R.id.btnSubmit).performClick();
        assertTrue(Backend.await(screen::isFinishing));
        // The finished form returns result code 33 to its caller.
        assertEquals(33, shadowOf(screen).getResultCode());
        // Compared as one JSON string, so field order counts; the fields left blank are sent as
        // empty strings.
        assertEquals("{\"valueable\":\"Good\",\"mostliked\":\"The projects\",\"leastliked\":\"\",\"course_id\":\"501\",\"rating\":8,"
                + "\"othercourse\":\"\",\"userId\":\"101\"}", sent("courseFeedbackForms").toString());
    }

    @Test
    public void aCourseFeedbackAnswerAfterTheFormIsClosedIsDropped() {
        signIn();
        // Built through a controller so the test can take the form through pause, stop and destroy
        // itself.
        ActivityController<CommonFragmentActivity> form = Robolectric.buildActivity(CommonFragmentActivity.class,
                new Intent(context, CommonFragmentActivity.class).putExtra("course_id", "501").putExtra("from", 5)).setup();
        form.get().findViewById(R.id.rating_btn_8).performClick();
        server.stop();
        form.get().findViewById(R.id.btnSubmit).performClick();
        // The form is destroyed before the failed answer arrives; only the error toast must show.
        form.pause().stop().destroy();
        assertTrue(Backend.await(() -> context.getString(R.string.error_internet).equals(ShadowToast.getTextOfLatestToast())));
    }

    /** The class feedback form as a class reminder opens it, with the server's three questions shown. */
    private CommonFragmentActivity classFeedback() {
        signIn();
        // The extras are those a class reminder sends: session key, batch, course name and class
        // time.
        CommonFragmentActivity screen = start(CommonFragmentActivity.class, new Intent().putExtra("from", 2).putExtra("session_key", "S-17")
                .putExtra("batch_id", "301").putExtra("courseName", "Python for Data Science").putExtra("batchTime", "7:45 PM"));
        ViewGroup items = screen.findViewById(R.id.layFeedbackItems);
        // The questions come from the server, so the form waits until three items are shown.
        assertTrue(Backend.await(() -> items.getChildCount() == 3));
        return screen;
    }

    @Test
    public void classFeedbackAsksTheServersQuestionsAndKeepsTheAnswers() {
        CommonFragmentActivity screen = classFeedback();
        ViewGroup items = screen.findViewById(R.id.layFeedbackItems);
        // Star 1 on the first question is sent as "Poor"; the second question, left untouched, is
        // sent as "Excellent".
        items.getChildAt(0).findViewById(R.id.img_star1).performClick();
        type(items.getChildAt(2), R.id.edtFeedback, "More live coding");
        screen.findViewById(R.id.btnSubmit).performClick();
        assertTrue(Backend.await(screen::isFinishing));
        assertEquals("{\"batch_id\":\"301\",\"session_key\":\"S-17\",\"answers\":[{\"question_code\":\"INSTR\",\"answer\":\"Poor\"},"
                + "{\"question_code\":\"CONTENT\",\"answer\":\"Excellent\"},{\"question_code\":\"IMPROVE\",\"answer\":\"More live coding\"}],"
                + "\"userId\":\"101\"}", sent("classFeedbackAnswers").toString());
    }

    @Test
    public void anUnansweredTextQuestionIsSentEmpty() {
        CommonFragmentActivity screen = classFeedback();
        // Submitting with nothing typed still sends the text question, with an empty answer.
        screen.findViewById(R.id.btnSubmit).performClick();
        assertTrue(Backend.await(screen::isFinishing));
        assertTrue(sent("classFeedbackAnswers").toString().contains("{\"question_code\":\"IMPROVE\",\"answer\":\"\"}"));
    }
}
