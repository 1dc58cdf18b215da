/*
 * Runs the app from its launcher activity under Robolectric against a local test backend. It
 * follows up to five screens, building each one from the intent the previous screen started. For
 * each screen it prints the visible texts in view-tree order. Finally it draws the last screen
 * into a bitmap and saves it as a PNG.
 */
package com.sellerel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * The start command (README): starts the backend stand-in, boots the manifest's launcher, follows
 * the screens it opens, prints each one's visible texts and writes a PNG of the last one to
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void run() throws Exception {
        BackendServer server = Backend.start();
        System.out.println("Backend stand-in at " + server.baseUrl());
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = null;
        // The loop ends when a screen starts nothing, because the intent becomes null, or after
        // five screens.
        for (int screen = 0; intent != null && screen < 5; screen++) {
            // Passing false loads the class without initializing it; initialization happens when
            // Robolectric builds the activity.
            Class<? extends Activity> next = Class.forName(intent.getComponent().getClassName(), false,
                    Start.class.getClassLoader()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(next, intent).setup().get();
            Activity current = activity;
            // Pumps the main looper until the screen starts another activity. A screen that never
            // does costs the full wait of about ten seconds.
            Backend.await(() -> shadowOf(current).peekNextStartedActivity() != null);
            System.out.println("== " + next.getSimpleName() + " shows: " + texts(activity.getWindow().getDecorView()));
            // Takes the intent off the started-activity queue, so the next loop pass builds that
            // screen.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        View root = activity.getWindow().getDecorView();
        // 720 by 1280 pixels matches the configured 360 by 640 dp at xhdpi, which is twice the
        // pixel density.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        // Real pixels come out only because of NATIVE graphics mode; the target directory must
        // already exist for the file to open.
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/start.png");
        server.stop();
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Both INVISIBLE and GONE end the walk here, so no text under a hidden parent is listed.
        if (view.getVisibility() != View.VISIBLE)
            return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        // The walk is depth-first with the parent first, so texts come out in view-tree order.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }
}
