package com.sellerel.quiz;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.ReactApplication;
import com.sellerel.Backend;
import com.sellerel.ReactHomeActivity;
import com.sellerel.callbacks.ListenerHolder;
import com.sellerel.ui.activities.postBuyActivity.MyCourseCardActivity;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;
import co.edureka.app.R;

/** The ways into the quiz and assignment screens, shared by their tests: Asha signed in, course 501. */
final class Lms {
    static final String COURSE = "501", QUIZ = "3", ASSIGNMENT = "4";

    /** A fresh start: no screen's statics left from an earlier test, Asha signed in, the JS host up. */
    static ReactHomeActivity host(BackendServer server, Context context) {
        MyCourseCardActivity.currentTabId = null;
        ListenerHolder.setListener(null);
        EventBus.getDefault().removeAllStickyEvents();
        Backend.signIn(server, context, "asha.rao@example.com");
        return Robolectric.buildActivity(ReactHomeActivity.class).setup().get();
    }

    /** Calls a UtilModule method as the JS side does, with course 501 and the given unit and module. */
    static void js(ReactHomeActivity host, String method, String unitId, String moduleId) {
        Map<String, Object> ids = new HashMap<>();
        ids.put("course_id", COURSE);
        ids.put("unit_id", unitId);
        ids.put("module_id", moduleId);
        ((ReactApplication) host.getApplication()).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().callNativeMethod("Util", method, ids);
    }

    /** Opens the course's curriculum from the JS side and taps its module row at the position. */
    static MyCourseCardActivity curriculum(ReactHomeActivity host, int position) {
        js(host, "navigateToMyCourseActivity", null, null);
        MyCourseCardActivity card = follow(host, MyCourseCardActivity.class).setup().get();
        assertTrue(Backend.await(() -> {
            RecyclerView rows = card.findViewById(R.id.recycleView);
            return rows != null && rows.getAdapter() != null && rows.getAdapter().getItemCount() > position;
        }));
        item(card.findViewById(R.id.recycleView), position).findViewById(R.id.itemRelative).performClick();
        return card;
    }

    /** The activity the screen started last, built from the intent the code made. */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue(String.valueOf(next), next != null && next.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, next);
    }

    /** A list's item view at the position, after layout. */
    static View item(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Taps the quiz option at the position and lets the list redraw, as the next frame does. */
    static void choose(Activity quiz, int position) {
        item(quiz.findViewById(R.id.optionRecycleView), position).findViewById(R.id.questionOption).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A view's text, or null while the view is not there yet. */
    static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** The number of requests the server has had for the path. */
    static int requests(BackendServer server, String path) {
        int count = 0;
        for (String request : server.requests.toArray(new String[0]))
            count += request.endsWith(" " + path) ? 1 : 0;
        return count;
    }
}
