/*
 * Background task that downloads a preview image from its first URL argument, stores it in a
 * temporary file under the app's download directory and decodes it from there. The bitmap is
 * handed to the presenter's setPreviewBitmap on the main thread. It is null when the response is
 * not 200, the data cannot be decoded, or an IOException occurs.
 */
package com.sellerel.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.amazonaws.util.IOUtils;
import com.sellerel.ui.presenter.VideoPlayerPresenter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.net.VolleyQueue;

public class ImagePreviewDownloader extends AsyncTask<String, Integer, Bitmap> {

    VideoPlayerPresenter callback;
    Context context;
    public ImagePreviewDownloader(Context c, VideoPlayerPresenter callback) {
        this.context=c;
        this.callback = callback;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // The presenter receives null on any failure, so setPreviewBitmap has to accept null.
        callback.setPreviewBitmap(bitmap);
        Log.d("ImageDownloader", "onpostexecute: done preview downloading");
        super.onPostExecute(bitmap);
    }

    @Override
    protected void onPreExecute() {
        Log.d("ImageDownloader", "onPreExecute: starting preview downloading");
        super.onPreExecute();
    }

    @Override
    protected Bitmap doInBackground(String... url) {

        HttpURLConnection connection = null;
        try {
            // Only url[0] is used, after passing through VolleyQueue.rewrite.
            URL jurl = new URL(VolleyQueue.rewrite(url[0]));
            connection =
                    (HttpURLConnection) jurl.openConnection();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = connection.getInputStream();

                // createTempFile inserts a unique random part between prefix and suffix, so each
                // run writes a new file.
                File tempFile = File.createTempFile("learnhub", "preview", new File(AppUtils.getDownloadDir(context)));

                OutputStream os = new FileOutputStream(tempFile);

                IOUtils.copy(is, os);
                os.close();
                is.close();

                InputStream fis = new FileInputStream(tempFile);
                try {
                    // decodeStream returns null for data it cannot decode; the finally block still
                    // closes the file stream.
                    return BitmapFactory.decodeStream(fis);
                } finally {
                    fis.close();
                }
            }
        } catch (IOException e) {
            Log.e(ImagePreviewDownloader.class.getName(), e.getMessage(), e);
        } finally {
            if (connection != null) {
                // Disconnect runs on success and failure alike.
                connection.disconnect();
            }
        }
        return null;
    }
}
