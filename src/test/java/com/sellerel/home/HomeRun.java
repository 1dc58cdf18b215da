package com.sellerel.home;

import static com.sellerel.Backend.await;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sellerel.ui.activities.*;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.prefs.EncryptedPrefs;
import co.edureka.app.R;

/** Starts the program as a person would: the launcher, then the screens it opens. */
final class HomeRun {
    static final String ASHA = "asha.rao@example.com";

    private HomeRun() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static HomeActivity launch() {
        return Robolectric.buildActivity(HomeActivity.class, homeIntent()).setup().get();
    }

    /** The launcher's way to Home (a guest has seen the walkthrough). Robolectric's package has no signing certificate: it gets one. */
    static Intent homeIntent() {
        Context context = context();
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[]{new Signature("30820122")};
        EncryptedPrefs.putBoolean(context, "edureka", "overview", true);
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return next(Robolectric.buildActivity(MainActivity.class, launcher).setup().get(), HomeActivity.class);
    }

    /** Builds the screen of the class that the activity started next. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, next(from, screen)).setup().get();
    }

    static Intent next(Activity from, Class<?> screen) {
        Intent next = started(from);
        assertNotNull(screen.getSimpleName() + " was not started", next);
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().equals(screen.getName()));
        return next;
    }

    /** The next screen the activity started (the help overlay is passed over), or null. */
    static Intent started(Activity from) {
        await(() -> {
            Intent peek;
            while ((peek = shadowOf(from).peekNextStartedActivity()) != null && peek.getComponent() != null
                    && peek.getComponent().getClassName().equals(HelpActivity.class.getName()))
                shadowOf(from).getNextStartedActivity();
            return peek != null;
        });
        return shadowOf(from).getNextStartedActivity();
    }

    static Fragment top(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    static boolean showing(FragmentActivity activity, Class<? extends Fragment> screen) {
        return await(() -> screen.isInstance(top(activity)));
    }

    /** The course names of the top fragment's list, once it has come. */
    static List<String> courseList(FragmentActivity activity) {
        View root = top(activity).getView();
        assertTrue(await(() -> ((ListView) root.findViewById(R.id.listCourse)).getAdapter() != null));
        return texts(root, R.id.txtCourseName);
    }

    /** The shown texts of the views with this id under the view, in layout order. */
    static List<String> texts(View view, int id) {
        List<String> found = new ArrayList<>();
        if (view.getId() == id && view instanceof TextView && view.getVisibility() == View.VISIBLE)
            found.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                found.addAll(texts(((ViewGroup) view).getChildAt(i), id));
        return found;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }
}
