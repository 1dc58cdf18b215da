/*
 * Runs the app's video downloads as a foreground ExoPlayer DownloadService and mirrors their state
 * to the UI through notifications, local broadcasts and a React Native event. Static helpers queue
 * and remove downloads keyed by the video URL. Per-download display data (course, unit, class,
 * module id, retry intent) is read from the application's shared dataStore map under that same URL
 * key. While downloads run, the library asks getForegroundNotification for a single-download or
 * combined view, and those views also broadcast progress. onDownloadChanged handles completion,
 * failure and too little storage by updating file_details, posting notifications and notifying
 * React Native.
 */
package com.sellerel.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.edureka.app.R;

import com.sellerel.analytics.DownloadTracker;
import com.sellerel.application.EdurekaApp;
import com.sellerel.db.FileDetailsTable;
import com.sellerel.exoplayer.VideoPlayerActivity;
import com.sellerel.model.db.FileDetails;
import com.sellerel.ui.activities.OfflineCourseContentActivity;
import com.sellerel.utils.AppUtils;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.scheduler.Scheduler;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class VideoDownloadService extends DownloadService implements DownloadTracker.DownloadListener2 {
    private DownloadTracker downloadTracker;
    /**
     * Set in onCreate. broadcastProgress reads it, so progress can only be broadcast once onCreate
     * has run.
     */
    private LocalBroadcastManager localBroadcastManager;

    public VideoDownloadService() {
        // 1 is the foreground notification id. Because it is nonzero, DownloadService keeps the
        // service in the foreground and fills that notification from getForegroundNotification.
        super(1);
    }

    @Override
    protected Scheduler getScheduler() {
        // Returning null means no Scheduler is used, so the service cannot schedule its own
        // restart for when download requirements are met.
        return null;
    }

    public static void addDownload(Uri uri, Context context) {
        Log.d("downloadsCancel", "Added download with id:" + uri.toString());
        // The URL string doubles as the request id, so re-adding a URL refers to the same
        // download, and dataStore, the file_details lookups by URL and removeDownload all key on
        // it. No stream keys, custom cache key or data are set, so the whole resource is
        // downloaded under its URL.
        DownloadRequest download = new DownloadRequest.Builder(uri.toString(), uri)
                .setStreamKeys(Collections.emptyList())
                .setCustomCacheKey(null)
                .setData(new byte[]{})
                .build();
        // With foreground false, the command is sent with a plain service start rather than a
        // foreground-service start.
        sendAddDownload(context, VideoDownloadService.class, download, false);
    }

    /**
     * FLAG_IMMUTABLE exists from API 23 on, and newer Android versions require PendingIntents to
     * declare their mutability. Below API 23 no flag is passed.
     */
    private static int pendingIntentFlags() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
    }

    public static void removeDownload(Context context, String downloadId) {
        // downloadId must be the request id, which addDownload sets to the URL string.
        sendRemoveDownload(context, VideoDownloadService.class, downloadId, false);
        Log.d("text", downloadId + " download deleted");
    }

    /**
     * Sums each download's length in whole MiB (1048576 bytes), truncating each one separately:
     * two 1.9 MiB files give 1 + 1 = 2, not 3. An unknown length (the library's -1) truncates to
     * 0.
     */
    private int getTotalSizeMb(List<Download> downloads) {
        int totalSize = 0;
        for (Download download : downloads) {
            int downloadSizeMB = (int) (download.contentLength / 1048576L);
            totalSize = totalSize + downloadSizeMB;
        }
        return totalSize;
    }

    /**
     * The percent comes from the two truncated MiB sums, not from the library's per-download
     * percents, so files under 1 MiB add nothing to either side.
     */
    private int getOverallPercent(List<Download> downloads) {
        int downloadedInMB = getDownloadedMb(downloads);
        int totalInMB = getTotalSizeMb(downloads);
        return (int) (100f * downloadedInMB / totalInMB);
    }

    /**
     * Uses the same per-download truncation as getTotalSizeMb, applied to the bytes already
     * downloaded.
     */
    private int getDownloadedMb(List<Download> downloads) {
        int downloadedMB = 0;
        for (Download download : downloads) {
            int progressMB = (int) (download.getBytesDownloaded() / 1048576L);
            downloadedMB = downloadedMB + progressMB;
        }
        return downloadedMB;
    }

    /**
     * Tells the UI that a download failed, then deletes its in-progress file_details rows for the
     * module and removes it from the download manager. The broadcast action is the same for every
     * reason: REASON carries the resolved message text, and the module id goes under both Module
     * ID and module_id. If the dataStore entry is missing, the first lookup throws inside the try.
     * The exception is logged and the later steps, including removal, are skipped.
     */
    private void handleDownloadFailure(HashMap<String, HashMap<String, Object>> dataStore, Download download, int resMessageId) {
        Intent intent = new Intent("insufficient-internal-storage");
        try {
            intent.putExtra("Module ID", (String) dataStore.get(download.request.id).get("moduleId"));
            intent.putExtra("REASON", getResources().getString(resMessageId));
            intent.putExtra("module_id", (String) dataStore.get(download.request.id).get("moduleId"));
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            deleteFileDetails((String) dataStore.get(download.request.id).get("moduleId"));
            removeDownload(this, download.request.id);
        } catch (Exception e) {
            Log.e("videods", e.getMessage());
        }
    }

    private void showFailedNotification(HashMap<String, HashMap<String, Object>> dataStore, Download download, int resMessageId) {
        // Failure handling runs first, so the row and the download are already gone by the time
        // the notification appears.
        handleDownloadFailure(dataStore, download, resMessageId);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("download_channel", "downloads", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        String className = "Class ";
        String courseName = "Course name";
        String unitName = "Unit name";

        // A random id keeps each failure notification separate instead of replacing the previous
        // one.
        int id = new Random().nextInt();
        // The entry and its intent must exist here, because this lookup is outside the try below.
        // putExtra changes the Intent object stored in dataStore itself.
        Intent startIntent = (Intent) (dataStore.get(download.request.id).get("intent"));
        startIntent.putExtra("from", "DOWNLOAD_FAILED");

        // Using the current time as the request code keeps this PendingIntent distinct from
        // earlier ones, since PendingIntents that differ only in extras would otherwise match and
        // be reused.
        PendingIntent retryDownLoad =
                PendingIntent.getActivity(this, (int) System.currentTimeMillis(),
                        startIntent, pendingIntentFlags());

        try {
            // If a lookup throws, for example on a non-String value, the fields not yet read keep
            // the placeholder texts set above.
            courseName = (String) dataStore.get(download.request.id).get("courseName");
            unitName = (String) dataStore.get(download.request.id).get("unitName");
            className = (String) dataStore.get(download.request.id).get("classNumber");
        } catch (Exception e) {
            Log.e(getClass().getName(), e.getMessage());
        }
        // The collapsed and expanded views share one layout. Only the expanded view wires the
        // retry button.
        RemoteViews smallNotification = new RemoteViews(getPackageName(), R.layout.video_download_failed_notification);
        RemoteViews downloadNotification = new RemoteViews(getPackageName(), R.layout.video_download_failed_notification);

        smallNotification.setTextViewText(R.id.long_desc, className + " - " + unitName);
        downloadNotification.setTextViewText(R.id.long_desc, className + " - " + unitName);

        smallNotification.setTextViewText(R.id.course_name, courseName);
        downloadNotification.setTextViewText(R.id.course_name, courseName);

        downloadNotification.setOnClickPendingIntent(R.id.try_download_again, retryDownLoad);

        // Picks text colour from the system night-mode bits: black only when night mode is
        // explicitly off, white otherwise, including when the mode is undefined.
        int nightModeFlags =
                getBaseContext().getResources().getConfiguration().uiMode &
                        Configuration.UI_MODE_NIGHT_MASK;
        switch (nightModeFlags) {
            case Configuration.UI_MODE_NIGHT_NO:
                smallNotification.setTextColor(R.id.long_desc, Color.parseColor("#000000"));
                smallNotification.setTextColor(R.id.course_name, Color.parseColor("#000000"));

                downloadNotification.setTextColor(R.id.long_desc, Color.parseColor("#000000"));
                downloadNotification.setTextColor(R.id.course_name, Color.parseColor("#000000"));
                break;

            default:
                smallNotification.setTextColor(R.id.long_desc, Color.parseColor("#ffffff"));
                smallNotification.setTextColor(R.id.course_name, Color.parseColor("#ffffff"));

                downloadNotification.setTextColor(R.id.long_desc, Color.parseColor("#ffffff"));
                downloadNotification.setTextColor(R.id.course_name, Color.parseColor("#ffffff"));
                break;
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), "download_channel");
        // Tapping the body also launches the retry intent, and setAutoCancel then dismisses the
        // notification.
        mBuilder.setSmallIcon(R.drawable.exo_ic_warning)
                .setContentIntent(retryDownLoad)
                .setCustomContentView(smallNotification)
                .setCustomBigContentView(downloadNotification)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setOnlyAlertOnce(true)
                .setAutoCancel(true)
                .setColor(ContextCompat.getColor(this, R.color.app_theme_blue));
        Notification notification = mBuilder.build();

        notificationManager.notify(id, notification);
    }

    private void deleteFileDetails(String moduleId) {
        FileDetailsTable fileDetailsTable = new FileDetailsTable(getApplication(), "file_details");
        fileDetailsTable.deleteInProgressByModule(moduleId);
    }

    /**
     * State 2 is the library's Download.STATE_DOWNLOADING, so queued, stopped or finished entries
     * in the list do not count.
     */
    private boolean hasDownloadInProgress(List<Download> downloads) {
        for (Download download : downloads) {
            if (download.state == 2) return true;
        }
        return false;
    }

    /**
     * Broadcasts each download's own percent under its module id. Each download has its own try,
     * so one without a dataStore entry is logged and skipped without stopping the others. A
     * download whose percent is not yet known reports the library's unset value, -1.
     */
    private void broadcastAllProgress(List<Download> downloads) {
        HashMap<String, HashMap<String, Object>> dataStore = ((EdurekaApp) getApplication()).getDataStore();
        for (Download download : downloads) {
            try {
                broadcastProgress((int) download.getPercentDownloaded(), (String) dataStore.get(download.request.id).get("moduleId"));
            } catch (Exception e) {
                Log.e(getClass().getName(), e.getMessage());
            }
        }
    }

    /**
     * Receivers get only the module id, not the URL id, so they must match downloads on module_id.
     */
    public void broadcastProgress(int progressPercent, String moduleId) {
        Intent intent = new Intent("event-change-progress");
        intent.putExtra("progress", progressPercent);
        intent.putExtra("module_id", moduleId);
        localBroadcastManager.sendBroadcast(intent);
    }

    @Override
    protected DownloadManager getDownloadManager() {
        // The manager and tracker come from the application object. DownloadService itself calls
        // onDownloadChanged for each change while this service runs, so it is not also registered
        // on the tracker (that would report every change twice).
        DownloadManager downloadManager = ((EdurekaApp) getApplication()).getDownloadManager();
        downloadTracker = ((EdurekaApp) getApplication()).getDownloadTracker();
        return downloadManager;
    }

    /**
     * Builds the player launch intent from the module's file_details row: the stored URL becomes
     * the intent data and the row's fields become extras. A missing row leaves details null and
     * the next line throws; showCompletedNotification catches that. If the unit getters throw,
     * empty strings are used. FLAG_ACTIVITY_NEW_TASK is needed because the activity is started
     * from a service context.
     */
    private Intent createPlayIntent(String moduleId) {
        FileDetailsTable fileDetailsTable = new FileDetailsTable(getApplication(), "file_details");
        FileDetails details = fileDetailsTable.getByModuleId(moduleId);
        Uri uri = Uri.parse(details.getUrl());
        Intent pi = new Intent(this, VideoPlayerActivity.class)
                .setData(uri);
        pi.putExtra("course_id", details.getCourseId());
        pi.putExtra("data", details.getModule());
        pi.putExtra("course_name", details.getCourseName());
        try {
            pi.putExtra("unit_name", details.getUnitName());
        } catch (Exception e) {
            pi.putExtra("unit_name", "");
        }
        pi.putExtra("module_name", details.getModuleName());
        try {
            pi.putExtra("unit_id", details.getUnitId());
        } catch (Exception e) {
            pi.putExtra("unit_id", "");
        }
        pi.putExtra("module_id", details.getModuleId());
        pi.putExtra("from", "from-offline-content");
        pi.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return pi;
    }

    /**
     * DownloadService calls this for its foreground notification while downloads are active. A
     * lone item that is downloading gets a detailed view with names, sizes and a cancel button.
     * Several items with at least one downloading get a combined view. Anything else, such as a
     * single queued item, gets a bare notification with only the icon.
     */
    @Override
    protected Notification getForegroundNotification(List<Download> downloads) {
        HashMap<String, HashMap<String, Object>> dataStore = ((EdurekaApp) getApplication()).getDataStore();

        // The channel is created before building, because from API 26 a notification on a missing
        // channel is not shown. If the id already exists, the system keeps the channel and the
        // user's settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("download_channel", "downloads", NotificationManager.IMPORTANCE_DEFAULT);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(notificationChannel);
        }
        //single download in progress
        if (downloads.size() == 1 && downloads.get(0).state == 2) {
            Download download = downloads.get(0);
            int progress = (int) download.getPercentDownloaded();
            // Sizes use MiB as in getTotalSizeMb: 31457280 of 104857600 bytes shows as 30 / 100
            // MB.
            int downloadProgressMB = (int) (download.getBytesDownloaded() / 1048576L);
            int totalSizeMB = (int) (download.contentLength / 1048576L);

            // Tapping the body opens the offline content screen with this download's id and from
            // set to view_download.
            Intent startIntent = new Intent(this, OfflineCourseContentActivity.class).setAction("action_offline");
            startIntent.putExtra("from", "view_download");
            startIntent.putExtra("download_id", download.request.id);
            PendingIntent viewDownloadPendingIntent =
                    PendingIntent.getActivity(this, (int) System.currentTimeMillis(),
                            startIntent, pendingIntentFlags());

            RemoteViews smallNotification = new RemoteViews(getPackageName(), R.layout.video_download_expanded);
            RemoteViews downloadNotification = new RemoteViews(getPackageName(), R.layout.video_download_expanded);
            String className = "Class ";
            String courseName = "Course name";
            String unitName = "Unit name";
            String smallDesc = "";
            // If any lookup throws, the module id falls back to "1", so the progress broadcast
            // below still goes out, under that id.
            try {
                courseName = (String) dataStore.get(download.request.id).get("courseName");
                unitName = (String) dataStore.get(download.request.id).get("unitName");
                className = (String) dataStore.get(download.request.id).get("classNumber");
                smallDesc = (String) dataStore.get(download.request.id).get("moduleId");
            } catch (Exception e) {
                Log.e(getClass().getName(), e.getMessage());
                smallDesc = "1";
            }
            // Each refresh of this single-download view also re-broadcasts progress to the UI.
            broadcastProgress((int) download.getPercentDownloaded(), smallDesc);
            smallNotification.setTextViewText(R.id.progress_percentage, progress + "%");
            smallNotification.setProgressBar(R.id.download_progress, 100, progress, false);
            smallNotification.setTextViewText(R.id.short_description, className + " - " + unitName);

            downloadNotification.setTextViewText(R.id.progress_percentage, progress + "%");
            downloadNotification.setProgressBar(R.id.download_progress, 100, progress, false);
            downloadNotification.setTextViewText(R.id.megabytes_count, downloadProgressMB +
                    " / " + totalSizeMB + " MB");
            downloadNotification.setTextViewText(R.id.course_name, courseName);
            downloadNotification.setTextViewText(R.id.short_description, className + " - " + unitName);

            // The cancel button reopens OfflineCourseContentActivity with delete_download and the
            // download id. CLEAR_TOP with SINGLE_TOP reuses an instance already at the top of the
            // task, which then gets the intent through onNewIntent.
            Intent intent = new Intent(this, OfflineCourseContentActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("from", "delete_download");
            intent.putExtra("download_id", download.request.id);

            Log.d("downloadsCancel", "cancel notification stuff:" + download.request.id);
            PendingIntent cancelDownloadPendingIntent =
                    PendingIntent.getActivity(this, (int) System.currentTimeMillis(),
                            intent, pendingIntentFlags());

            downloadNotification.setOnClickPendingIntent(R.id.cancel_download, cancelDownloadPendingIntent);

            // Uses the same colour rule as showFailedNotification.
            int nightModeFlags =
                    getBaseContext().getResources().getConfiguration().uiMode &
                            Configuration.UI_MODE_NIGHT_MASK;
            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_NO:
                    smallNotification.setTextColor(R.id.progress_percentage, Color.parseColor("#000000"));
                    smallNotification.setTextColor(R.id.short_description, Color.parseColor("#000000"));

                    downloadNotification.setTextColor(R.id.progress_percentage, Color.parseColor("#000000"));
                    downloadNotification.setTextColor(R.id.megabytes_count, Color.parseColor("#000000"));
                    downloadNotification.setTextColor(R.id.course_name, Color.parseColor("#000000"));
                    downloadNotification.setTextColor(R.id.short_description, Color.parseColor("#000000"));
                    break;

                default:
                    smallNotification.setTextColor(R.id.progress_percentage, Color.parseColor("#ffffff"));
                    smallNotification.setTextColor(R.id.short_description, Color.parseColor("#ffffff"));

                    downloadNotification.setTextColor(R.id.progress_percentage, Color.parseColor("#ffffff"));
                    downloadNotification.setTextColor(R.id.megabytes_count, Color.parseColor("#ffffff"));
                    downloadNotification.setTextColor(R.id.course_name, Color.parseColor("#ffffff"));
                    downloadNotification.setTextColor(R.id.short_description, Color.parseColor("#ffffff"));
                    break;
            }

            // Unlike the failure and completion notifications, this one is not auto-cancelled.
            // setOnlyAlertOnce keeps the repeated refreshes of the same foreground id from
            // alerting again.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), "download_channel");
            mBuilder
                    .setSmallIcon(R.drawable.exo_ic_warning)
                    .setContentIntent(viewDownloadPendingIntent)
                    .setCustomContentView(smallNotification)
                    .setCustomBigContentView(downloadNotification)
                    .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                    .setOnlyAlertOnce(true)
                    .setColor(getResources().getColor(R.color.app_theme_blue));
            return mBuilder.build();
        }
        //multiple downloads in progress
        else if (downloads.size() > 1 && hasDownloadInProgress(downloads)) {
            // Each download's own percent is broadcast, while the notification shows the combined
            // figures.
            broadcastAllProgress(downloads);
            // Example: 50 of 100 MiB plus 10 of 200 MiB gives 60 / 300 MB, and (int)(100f * 60 /
            // 300) = 20%.
            int progress = getOverallPercent(downloads);
            int downloadedMB = getDownloadedMb(downloads);
            int totalMB = getTotalSizeMb(downloads);

            // No download id is added, so tapping opens the general offline view rather than one
            // download.
            Intent startIntent = new Intent(this, OfflineCourseContentActivity.class).setAction("action_offline");
            startIntent.putExtra("from", "view_download");
            PendingIntent viewDownloadPendingIntent =
                    PendingIntent.getActivity(this, (int) System.currentTimeMillis(),
                            startIntent, pendingIntentFlags());


            RemoteViews smallNotification = new RemoteViews(getPackageName(), R.layout.video_download_multiple_notification);
            RemoteViews downloadNotification = new RemoteViews(getPackageName(), R.layout.video_download_multiple_notification);

            smallNotification.setProgressBar(R.id.download_progress, 100, progress, false);
            smallNotification.setTextViewText(R.id.progress_percentage, progress + "%");

            downloadNotification.setTextViewText(R.id.progress_percentage, progress + "%");
            downloadNotification.setProgressBar(R.id.download_progress, 100, progress, false);
            downloadNotification.setTextViewText(R.id.megabytes_count, downloadedMB +
                    " / " + totalMB + " MB");
            downloadNotification.setTextViewText(R.id.downloading_file_number, downloads.size() + " files");

            smallNotification.setTextViewText(R.id.downloading_file_number, downloads.size() + " files");
            // The cancel button reuses the view intent, so in this combined view it opens the
            // downloads screen rather than deleting anything.
            downloadNotification.setOnClickPendingIntent(R.id.cancel_download, viewDownloadPendingIntent);

            int nightModeFlags =
                    getBaseContext().getResources().getConfiguration().uiMode &
                            Configuration.UI_MODE_NIGHT_MASK;
            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_NO:
                    smallNotification.setTextColor(R.id.progress_percentage, Color.parseColor("#000000"));
                    smallNotification.setTextColor(R.id.short_description, Color.parseColor("#000000"));

                    downloadNotification.setTextColor(R.id.progress_percentage, Color.parseColor("#000000"));
                    downloadNotification.setTextColor(R.id.megabytes_count, Color.parseColor("#000000"));
                    downloadNotification.setTextColor(R.id.course_name, Color.parseColor("#000000"));
                    smallNotification.setTextColor(R.id.downloading_file_number, Color.parseColor("#000000"));
                    downloadNotification.setTextColor(R.id.downloading_file_number, Color.parseColor("#000000"));
                    downloadNotification.setTextColor(R.id.short_description, Color.parseColor("#000000"));
                    break;

                default:
                    smallNotification.setTextColor(R.id.progress_percentage, Color.parseColor("#ffffff"));
                    smallNotification.setTextColor(R.id.short_description, Color.parseColor("#ffffff"));

                    downloadNotification.setTextColor(R.id.progress_percentage, Color.parseColor("#ffffff"));
                    downloadNotification.setTextColor(R.id.megabytes_count, Color.parseColor("#ffffff"));
                    downloadNotification.setTextColor(R.id.course_name, Color.parseColor("#ffffff"));
                    downloadNotification.setTextColor(R.id.downloading_file_number, Color.parseColor("#ffffff"));
                    smallNotification.setTextColor(R.id.downloading_file_number, Color.parseColor("#ffffff"));
                    downloadNotification.setTextColor(R.id.short_description, Color.parseColor("#ffffff"));
                    break;
            }
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), "download_channel");
            mBuilder
                    .setSmallIcon(R.drawable.exo_ic_warning)
                    .setContentIntent(viewDownloadPendingIntent)
                    .setCustomContentView(smallNotification)
                    .setCustomBigContentView(downloadNotification)
                    .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                    .setOnlyAlertOnce(true)
                    .setColor(getResources().getColor(R.color.app_theme_blue));

            return mBuilder.build();
        }
        // Fallback when nothing is downloading: only the icon, on the channel created at the top
        // of the method.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), "download_channel");
        mBuilder.setSmallIcon(R.drawable.exo_ic_warning);
        return mBuilder.build();
    }

    @Override
    public void onCreate() {
        // DownloadService's own setup runs here, and it calls getDownloadManager.
        super.onCreate();
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        Log.d("Coursely", "onCreate service");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Dispatches on the library's state numbers: 3 is completed, 2 downloading and 4 failed. Other
     * states do nothing here.
     */
    @Override
    public void onDownloadChanged(Download download) {
        HashMap<String, HashMap<String, Object>> dataStore = ((EdurekaApp) getApplication()).getDataStore();
        if (download.state == 3) {
            // The completion notification is posted first, then the file_details row for this URL
            // is set to status "2" with MIME type video/mp4.
            showCompletedNotification(download);
            FileDetailsTable fileDetailsTable = new FileDetailsTable(getApplication(), "file_details");
            fileDetailsTable.updateStatusByUrl("2", download.request.id, "video/mp4");
            try {
                FileDetails fileDetails = fileDetailsTable.getByUrl(download.request.id);
                HashMap<String, Object> map = new HashMap<String, Object>();
                // Time Taken is in whole seconds: a start of 1000 ms and a last update of 91500 ms
                // gives 90.
                map.put("Time Taken", (download.updateTimeMs - download.startTimeMs) / 1000L);
                map.put("Course ID", fileDetails.getCourseId());
                map.put("Course Name", fileDetails.getCourseName());
                // File Size uses decimal MB, unlike the 1048576-byte MiB in the notifications:
                // 52428800 bytes is logged as 52 here but shown as 50 MB.
                map.put("File Size", download.getBytesDownloaded() / 1000000L);
                map.put("Module ID", fileDetails.getModuleId());
                AppUtils.pushEvent(this, "Video Download Complete", map);
                // Reached only if the row lookup and the event push succeed. An exception above
                // also skips this React notification for the completed download.
                notifyReactDownloadConnect();
            } catch (Exception e) {
                Log.e("VideoDownloadService", "onDownloadsChanged: ", e);
            }
        } else if (download.state == 2) {
            // This check runs on every state-2 change. It compares the bytes remaining, not the
            // full content length, with AppUtils.getAvailableStorage(), so that value must be in
            // bytes too. A negative length never triggers it.
            if (download.contentLength - download.getBytesDownloaded() > AppUtils.getAvailableStorage()) {
                // When the dataStore entry exists, this path also removes the download and its
                // in-progress rows, so the download does not go on after the warning.
                showFailedNotification(dataStore, download, R.string.insufficient_memory);
                notifyReactDownloadConnect();
            }

        } else if (download.state == 4) {
            // A failed download goes through the same removal and notification path, with the
            // unknown-error text.
            showFailedNotification(dataStore, download, R.string.unknown_error);
            notifyReactDownloadConnect();
        }
    }

    /**
     * Emits onDownloadConnect to JavaScript with a fixed payload. If the React context is not
     * built yet, a one-shot listener emits once the context is initialised and then unregisters
     * itself, so the event is delivered later instead of dropped.
     */
    private void notifyReactDownloadConnect() {
        final ReactInstanceManager reactBridgeHolder = ((EdurekaApp) getApplication()).getReactNativeHost().getReactInstanceManager();
        final ReactApplicationContext reactContext = (ReactApplicationContext) reactBridgeHolder.getCurrentReactContext();
        try {
            if (reactContext != null) {
                reactContext
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("onDownloadConnect", "test");
            } else {
                //React context is null, hook ReactContext callback
                reactBridgeHolder.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
                    @Override
                    public void onReactContextInitialized(ReactContext reactContext) {
                        reactContext
                                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                .emit("onDownloadConnect", "test");
                        //Remove from ReactContext callbacks
                        reactBridgeHolder.removeReactInstanceEventListener(this);
                    }
                });
            }
        } catch (Exception e) {
            Log.e("VideoPlayerActivity", e.getMessage());
        }
    }

    /**
     * Posts a completion notification whose body and play button launch the player for the module,
     * and broadcasts 100% for that module. Each completion gets its own id from the current time,
     * so completed downloads do not replace each other's notifications. A missing dataStore entry
     * or file_details row throws inside the try: then no notification is posted and no 100% is
     * broadcast, because the broadcast follows createPlayIntent.
     */
    public void showCompletedNotification(Download download) {
        HashMap<String, HashMap<String, Object>> dataStore = ((EdurekaApp) getApplication()).getDataStore();
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("download_channel", "downloads", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        try {
            String courseName = (String) dataStore.get(download.request.id).get("courseName");
            String unitName = (String) dataStore.get(download.request.id).get("unitName");
            String className = (String) dataStore.get(download.request.id).get("classNumber");
            String moduleId = (String) dataStore.get(download.request.id).get("moduleId");
            Intent intent = createPlayIntent(moduleId);
            // This PendingIntent launches the player intent. It serves both the body tap and the
            // play button.
            PendingIntent cancelDownloadPendingIntent =
                    PendingIntent.getActivity(this, (int) System.currentTimeMillis(),
                            intent, pendingIntentFlags());
            broadcastProgress(100, moduleId);
            RemoteViews smallNotification = new RemoteViews(getPackageName(), R.layout.video_download_completed_notificaiton);
            RemoteViews downloadNotification = new RemoteViews(getPackageName(), R.layout.video_download_completed_notificaiton);

            smallNotification.setTextViewText(R.id.long_desc, className + " - " + unitName);
            downloadNotification.setTextViewText(R.id.long_desc, className + " - " + unitName);

            smallNotification.setTextViewText(R.id.course_name, courseName);
            downloadNotification.setTextViewText(R.id.course_name, courseName);

            downloadNotification.setOnClickPendingIntent(R.id.play_download, cancelDownloadPendingIntent);

            int nightModeFlags =
                    getBaseContext().getResources().getConfiguration().uiMode &
                            Configuration.UI_MODE_NIGHT_MASK;
            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_NO:
                    smallNotification.setTextColor(R.id.long_desc, Color.parseColor("#000000"));
                    smallNotification.setTextColor(R.id.course_name, Color.parseColor("#000000"));

                    downloadNotification.setTextColor(R.id.long_desc, Color.parseColor("#000000"));
                    downloadNotification.setTextColor(R.id.course_name, Color.parseColor("#000000"));
                    break;

                default:
                    smallNotification.setTextColor(R.id.long_desc, Color.parseColor("#ffffff"));
                    smallNotification.setTextColor(R.id.course_name, Color.parseColor("#ffffff"));

                    downloadNotification.setTextColor(R.id.long_desc, Color.parseColor("#ffffff"));
                    downloadNotification.setTextColor(R.id.course_name, Color.parseColor("#ffffff"));
                    break;
            }
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), "download_channel");
            // Uses a check icon instead of the warning icon used elsewhere, and is dismissed when
            // tapped.
            mBuilder.setSmallIcon(R.drawable.exo_ic_check)
                    .setContentIntent(cancelDownloadPendingIntent)
                    .setCustomContentView(smallNotification)
                    .setCustomBigContentView(downloadNotification)
                    .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                    .setOnlyAlertOnce(true)
                    .setAutoCancel(true)
                    .setColor(ContextCompat.getColor(this, R.color.app_theme_blue));
            Notification notification = mBuilder.build();

            notificationManager.notify((int) System.currentTimeMillis(), notification);
        } catch (Exception e) {
            Log.e(getClass().getName(), e.getMessage());
        }
    }
}
