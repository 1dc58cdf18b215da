/*
 * Downloads one file over HTTP into the Download folder on external storage and reports it through
 * a status-bar notification. Each constructor starts a DownloadTask at once. onPreExecute posts a
 * progress notification, doInBackground streams the response to the file, and onPostExecute either
 * swaps in a tappable completion notification and calls the optional Refreshable, or cancels it.
 * The SDK level decides whether a NotificationHelper builder or the caller's compat builder is
 * used, and which one is non-null steers every notification branch.
 */
package com.sellerel.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.sellerel.callbacks.Refreshable;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

import app.net.VolleyQueue;

public class FileDownloader {
    /**
     * Exactly one of this and compatBuilder is set by the constructors, chosen by SDK level.
     */
    private NotificationHelper notificationHelper;
    private Notification.Builder notificationBuilder;
    private NotificationCompat.Builder compatBuilder;
    /**
     * The progress and completion notifications share this id, so the later one replaces the
     * earlier; the first constructor randomises it and the second keeps 1.
     */
    private int notificationId = 1;
    private String url = "";
    private String fileName = "";
    private ProgressDialog progressDialog;
    private Refreshable listener=null;

    private Context context;
    private NotificationManager notificationManager;

    /**
     * Starts the download immediately; AsyncTask.execute has to be called from the main thread.
     */
    public FileDownloader(Context context, String url, String fileName, NotificationManager notificationManager, NotificationCompat.Builder builder) {
        Random random = new Random();
        // A value from 0 to 12344, so parallel downloads usually get separate notifications.
        notificationId=random.nextInt(12345);
        this.context = context;
        this.fileName = fileName;
        this.url = url;
        this.notificationManager = notificationManager;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationHelper = new NotificationHelper(context);
            notificationBuilder = notificationHelper.
                    buildDownloadNotification("Download",
                            "Download in Progress");
        } else {
            compatBuilder = builder;
        }
        Log.e("Download Task", fileName);
        new DownloadTask().execute();
    }

    public FileDownloader(Context context, String url, String fileName, NotificationManager notificationManager, NotificationCompat.Builder builder, Refreshable listener) {

        this.context = context;
        this.fileName = fileName;
        this.url = url;
        this.notificationManager = notificationManager;

        this.listener=listener;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationHelper = new NotificationHelper(context);
            notificationBuilder = notificationHelper.
                    buildDownloadNotification("Download",
                            "Download in Progress");
        } else {
            compatBuilder = builder;
        }
        Log.e("Download Task", fileName);
        new DownloadTask().execute();
    }


    /**
     * The background step returns null in every case; the outcome reaches onPostExecute through
     * downloadFile, which is null on failure.
     */
    private class DownloadTask extends AsyncTask<Void, Integer, Integer> {

        File directory = null, downloadFile = null;

        @Override
        protected Integer doInBackground(Void... voids) {

            HttpURLConnection urlConnection = null;
            FileOutputStream fileOutputStream = null;
            InputStream inputStream = null;
            try {
                // The stored URL goes through VolleyQueue.rewrite before the connection opens.
                URL url = new URL(VolleyQueue.rewrite(FileDownloader.this.url));
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                // Any status other than 200 becomes an IOException, so it takes the shared failure
                // path in the catch block.
                if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Log.e("Download Task", "Server returned HTTP " + urlConnection.getResponseCode()
                    + " " + urlConnection.getResponseMessage());
                    throw new IOException("Server returned HTTP " + urlConnection.getResponseCode());
                }

                //check if external storage is mounted
                if (AppUtils.isExternalStorageMounted()) {

                    directory = new File(Environment.getExternalStorageDirectory() + "/Download");
                } else {
                    // A Toast must be shown on the main thread, so it is posted through the main
                    // looper from this background thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "Oops!! There is no SD Card.", Toast.LENGTH_SHORT).show();
                        }
                    });
                    throw new IOException("External storage not mounted");
                }

                // mkdir creates only the Download folder itself, not missing parents.
                if (!directory.exists()) {
                    directory.mkdir();
                    Log.e("Download Task", "Directory Created.");
                }

                downloadFile = new File(directory, fileName);

                // FileOutputStream truncates an existing file, so an earlier download with the
                // same name is overwritten.
                if (!downloadFile.exists()) {
                    downloadFile.createNewFile();
                    Log.e("Download Task", "File Created");
                }

                fileOutputStream = new FileOutputStream(downloadFile);

                inputStream = urlConnection.getInputStream();

                byte[] buffer = new byte[1024];
                int bufferLength;

                while ((bufferLength = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, bufferLength);

                }

                // The finally block closes both streams again, which covers the paths where an
                // exception skipped these lines.
                fileOutputStream.close();
                inputStream.close();

            } catch (Exception e) {
                e.printStackTrace();
                // Null here is what sends onPostExecute down the failure branch.
                downloadFile = null;
                Log.e("Download Task", "Download Error Exception " + e.getMessage());
            } finally {
                closeQuietly(fileOutputStream);
                closeQuietly(inputStream);
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            return null;

        }

        /**
         * Close errors are printed and ignored, so they do not replace the download outcome.
         */
        private void closeQuietly(Closeable closeable) {
            if (closeable == null) {
                return;
            }
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * Runs on the main thread after the background step, so it may touch the dialog, toasts
         * and notifications.
         */
        @Override
        protected void onPostExecute(Integer integer) {

            try {
                if (downloadFile != null) {

                    progressDialog.dismiss();

                    Toast.makeText(context, "Downloaded Successfully", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent("module download broadcast");
                    intent.putExtra("module download url", url);
                    Uri uri = Uri.fromFile(downloadFile);

                    Intent newIntent = new Intent(Intent.ACTION_VIEW);
                    newIntent.setFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
                        // On N and above, file URIs cannot be handed to other apps, so the file
                        // goes through the app's FileProvider with read access granted.
                        newIntent.setDataAndType(FileProvider.getUriForFile(context, "com.sellerel.fileprovider", downloadFile), "application/*");
                        newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    else
                        newIntent.setDataAndType(uri,"application/*");
                    // Tapping the completion notification opens the file with ACTION_VIEW;
                    // FLAG_IMMUTABLE is required for pending intents on API 31 and later.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                            newIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                      //call parent refresh method if needed
                    if(listener!=null){
                        listener.onRefresh();
                    }

                    if (notificationBuilder != null) {
                        // The progress notification is removed and a new one goes up under the
                        // same id, with the done icon, no progress bar, and auto-cancel on tap.
                        notificationManager.cancel(notificationId);
                        notificationBuilder.setContentText("Download complete");
                        notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download_done);
                        notificationBuilder.setProgress(0, 0, false);
                        notificationBuilder.setContentIntent(pendingIntent);
                        notificationBuilder.setAutoCancel(true);
                        notificationManager.notify(notificationId, notificationBuilder.build());
                    } else {
                        // Below O, the caller's compat builder is updated the same way.
                        compatBuilder.setContentText("Download complete");
                        compatBuilder.setSmallIcon(android.R.drawable.stat_sys_download_done);
                        compatBuilder.setProgress(0, 0, false);
                        compatBuilder.setContentIntent(pendingIntent);
                        compatBuilder.setAutoCancel(true);
                        notificationManager.notify(notificationId, compatBuilder.build());
                    }
                } else {

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {


                        }
                    }, 3000);

                    // On failure, the progress notification is simply removed.
                    notificationManager.cancel(notificationId);
                    Log.e("Download Task", "Download Failed");

                }

            } catch (Exception e) {

                // Any exception while updating the UI is printed, and the notification gets no
                // further update.
                e.printStackTrace();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {


                    }
                }, 3000);
                Log.e("Download Task", "Download Failed with Exception - " + e.getLocalizedMessage());
            }

            super.onPostExecute(integer);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            Log.e("Download Task", "Download  " + values[0]);
            if (notificationBuilder != null) {
                // Switches the bar to indeterminate mode; only the compat branch reposts the
                // notification.
                notificationBuilder.setProgress(0, 0, true);
            } else {
                compatBuilder.setProgress(0, 0, true);
                notificationManager.notify(notificationId, compatBuilder.build());
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Created before the background step so that onPostExecute can dismiss it.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Downloading...");

            if (notificationBuilder != null) {
                // Posts the first notification at 0 of 100 under notificationId, the id later
                // cancelled or replaced.
                notificationBuilder.setProgress(100, 0, false);
                notificationManager.notify(notificationId, notificationBuilder.build());
            } else {
                compatBuilder.setProgress(100, 0, false);
                notificationManager.notify(notificationId, compatBuilder.build());
            }
        }
    }

}
