/*
 * Turns a content or file Uri into a File and reads a display name for it. Content URIs are copied
 * through the content resolver into a new temp file, while file URIs map straight to their path.
 * Any other scheme gives null from getFileFromUri and an empty name from getFileName.
 */
package com.sellerel.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.amazonaws.util.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class UriUtils {

    @SuppressLint("NewApi")
    public static File getFileFromUri(Context context, Uri uri) {
        // Each content Uri is copied into a new temp file in the default temp directory, and
        // nothing here deletes it. Any exception during the copy returns null.
        if ("content".equalsIgnoreCase(uri.getScheme())) {


            try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {

                // createTempFile puts a unique part between prefix and suffix, so the name is
                // coursely, then digits, then tmp.
                File temp = File.createTempFile("coursely", "tmp");
                try (FileOutputStream fileOutputStream = new FileOutputStream(temp)) {
                    IOUtils.copy(inputStream, fileOutputStream);
                }
                return temp;
            } catch (Exception ex) {
                Log.d("Exception happened", ex.getMessage());
            }

        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return new File(uri.getPath());
        }
        return null;
    }

    /**
     * Returns an empty string when no name is found. A null cursor throws at moveToFirst, and that
     * exception is caught, leaving the empty result.
     */
    public static String getFileName(Context context, Uri uri) {
        String result = "";

        if ("content".equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, null, null, null, null);

                if (cursor.moveToFirst()) {
                    // Only the first row is read.
                    String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
                    Log.i("Data", "Display Name: " + displayName);
                    result = displayName;
                }
            } catch (NullPointerException ne) {
                Log.e("CURSOR", ne.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            File file = new File(uri.getPath());
            // For a file URI the name is the last path segment: /sdcard/a/b.pdf gives b.pdf.
            result = file.getName();
        }

        return result;
    }
}
