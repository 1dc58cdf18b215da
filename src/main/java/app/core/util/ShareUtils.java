/*
 * Builds an ACTION_SEND intent of type text/plain carrying the subject and text, then starts it
 * inside a chooser so the user picks the receiving app each time.
 */
package app.core.util;

import android.content.Context;
import android.content.Intent;

/**
 * Shares plain text through the system chooser.
 */
public class ShareUtils {

    public static void shareText(Context context, String chooserTitle, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, chooserTitle));
    }
}
