/*
 * Link handling for TextViews. A tap released over a URLSpan whose URL starts with a fixed prefix
 * opens ShowWebViewActivity, with the URL in the "data" extra, and shows a toast. Taps on any
 * other link are consumed without action, and touches that do not end on a link fall through to
 * LinkMovementMethod.
 */
package com.sellerel.utils;

import android.content.Context;
import android.content.Intent;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.sellerel.ui.activities.ShowWebViewActivity;
import app.helpers.ToastHelper;

/**
 * One shared instance. withContext replaces the static application context for every user, and
 * activities start from the tapped widget's context.
 */
public class UrlLinkMovementMethod extends LinkMovementMethod {
    private static Context context;
    private static UrlLinkMovementMethod instance = new UrlLinkMovementMethod();

    public static MovementMethod withContext(Context c){
        // Storing the application context keeps the static field from holding an activity.
        context = c.getApplicationContext();
        return instance;
    }
    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        boolean res = false;
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts the touch point to layout coordinates by removing padding and adding
            // scroll: a tap at x 50 with 16 px padding and no scroll lands at x 34.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // The zero-width range finds spans covering the tapped character; only the first one
            // is used.
            URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);
            if (link.length != 0) {
                String url = link[0].getURL();
                if (url.startsWith("https://learnhub.example")) {
                    Intent intent = new Intent(widget.getContext(), ShowWebViewActivity.class);
                    intent.putExtra("data", url);
                    widget.getContext().startActivity(intent);
                    // The toast uses the context stored by the most recent withContext call.
                    ToastHelper.showToast(context, "Your file is being downloaded");
                }

                // Set for any link, matching or not, so super never sees that tap and a
                // non-matching link does nothing.
                res = true;
            }
        }

        if (!res) {
            // Down and move events, and releases that miss a link, keep the default
            // LinkMovementMethod handling.
            res = super.onTouchEvent(widget, buffer, event);
        }

        return res;
    }


}
