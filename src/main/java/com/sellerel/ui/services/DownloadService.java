/*
 * Each download runs on its own worker thread, and the shared workers map holds the latest worker
 * for each module id under its own lock. A new start for the same module flags the running worker
 * as cancelled and records it as the new worker's predecessor. The new worker joins that
 * predecessor before it opens a connection, so two workers never write one file at the same time.
 * A worker opens the request, checks the reply, copies to disk while reporting progress, and then
 * either updates the table or cleans up. On every path it drops itself from the map through
 * finished, and the service stops once the map is empty.
 */
package com.sellerel.ui.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.edureka.app.R;

import com.sellerel.db.FileDetailsTable;
import com.sellerel.utils.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import app.net.VolleyQueue;
import app.prefs.EncryptedPrefs;

/**
 * Downloads a module's file (PDFs and other documents) to file_path, one thread per module.
 * Started by AppUtils with url, module_id, unit_id and file_path; "data" true asks the server for
 * the file with a POST {"api_download":true} and the session headers. Progress goes out as the local
 * "event-change-progress" broadcast (progress, url, module_id, unit_id): 100 when done, -1 when it
 * failed. A finished file marks its file_details row "2" with its content type and size. With
 * action "cancel" the running download of the module_id, or of every module of the unit_id, stops
 * and its partial file is removed.
 */
public class DownloadService extends Service {

    /**
     * Maps a module id to the latest worker started for it. It is only touched inside
     * synchronized(workers), because onStartCommand runs on the main thread and finished runs on
     * worker threads.
     */
    private final HashMap<String, Worker> workers = new HashMap<>();

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused, so callers drive the service with start intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null)
            return START_NOT_STICKY;
        String moduleId = intent.getStringExtra("module_id");
        String unitId = intent.getStringExtra("unit_id");
        // Matching is by module id when one is given, and by unit id only when module_id is
        // absent. For example, a null module_id with unit_id "7" flags every worker whose unitId
        // is "7". Workers are not removed here; each one removes itself through finished after it
        // stops.
        if ("cancel".equals(intent.getStringExtra("action"))) {
            synchronized (workers) {
                for (Worker worker : workers.values()) {
                    if ((moduleId != null && moduleId.equals(worker.moduleId))
                            || (moduleId == null && unitId != null && unitId.equals(worker.unitId)))
                        worker.cancelled = true;
                }
            }
            return START_NOT_STICKY;
        }
        Worker worker = new Worker(intent.getStringExtra("url"), moduleId, unitId,
                intent.getStringExtra("file_path"), intent.getBooleanExtra("data", false));
        // Cancelling the old worker and registering the new one under one lock means the old
        // worker's finished call sees that it is no longer mapped and leaves the new entry alone.
        synchronized (workers) {
            Worker running = workers.get(moduleId);
            if (running != null)
                running.cancelled = true;
            worker.previous = running;
            workers.put(moduleId, worker);
        }
        // The thread starts only after the map update, so even a worker that fails at once finds
        // itself registered when finished runs, and the empty-map check stays correct.
        worker.start();
        return START_NOT_STICKY;
    }

    /**
     * Carrying url, module id and unit id lets a receiver tell concurrent downloads apart.
     */
    private void broadcastProgress(Worker worker, int progress) {
        Intent intent = new Intent("event-change-progress");
        intent.putExtra("progress", progress);
        intent.putExtra("url", worker.url);
        intent.putExtra("module_id", worker.moduleId);
        intent.putExtra("unit_id", worker.unitId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * A worker that a newer request replaced must not remove the newer entry, so removal checks
     * identity. stopSelf waits until no module is left, so one finished download does not end the
     * others.
     */
    private void finished(Worker worker) {
        synchronized (workers) {
            if (workers.get(worker.moduleId) == worker)
                workers.remove(worker.moduleId);
            if (workers.isEmpty())
                stopSelf();
        }
    }

    private class Worker extends Thread {
        final String url, moduleId, unitId, filePath;
        final boolean data;
        /**
         * Marked volatile so that a flag set on the main thread is seen by the worker's copy loop
         * without locking.
         */
        volatile boolean cancelled;
        /**
         * The worker this one replaced, or null; it is set under the lock before start.
         */
        Worker previous;

        Worker(String url, String moduleId, String unitId, String filePath, boolean data) {
            this.url = url;
            this.moduleId = moduleId;
            this.unitId = unitId;
            this.filePath = filePath;
            this.data = data;
        }

        /**
         * Without data this is a plain GET with no session headers. With data the JSON body is
         * sent here, so getResponseCode in run only reads the reply.
         */
        private HttpURLConnection open() throws Exception {
            HttpURLConnection connection = (HttpURLConnection) new URL(VolleyQueue.rewrite(url)).openConnection();
            // These limits are 30 s for connecting and 30 s for each read. A stalled server ends
            // in an exception and the failure cleanup instead of a thread that waits forever.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            if (data) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("APPVERSION", AppUtils.getAppVersionName(DownloadService.this));
                connection.setRequestProperty("MOBILEAPPTYPE", "AND");
                connection.setRequestProperty("AUTH-TOKEN", EncryptedPrefs.getString(DownloadService.this, "edureka", "token", null));
                connection.setRequestProperty("SID", EncryptedPrefs.getString(DownloadService.this, "edureka", "sid", null));
                connection.setRequestProperty("UA", EncryptedPrefs.getString(DownloadService.this, "edureka", "ua", null));
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                // All request properties must be set before getOutputStream, because the
                // connection cannot change them once it has connected.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write("{\"api_download\":true}".getBytes("UTF-8"));
                }
            }
            return connection;
        }

        @Override
        public void run() {
            FileDetailsTable fileDetailsTable = new FileDetailsTable(getApplication(), "file_details");
            File file = new File(filePath);
            boolean done = false;
            HttpURLConnection connection = null;
            try {
                // The predecessor is already flagged, so this waits until its copy loop notices
                // the flag or its request ends, and its partial file is gone before this worker
                // truncates the same path.
                if (previous != null)
                    previous.join();
                connection = open();
                int code = connection.getResponseCode();
                String contentType = connection.getContentType();
                // This is -1 when the server sends no length. The storage check then passes, and
                // only the final 100 is broadcast.
                long length = connection.getContentLength();
                // A JSON reply carries a message instead of the file.
                if (code != HttpURLConnection.HTTP_OK || (contentType != null && contentType.startsWith("application/json")))
                    throw new IllegalStateException("No file for module " + moduleId + ": HTTP " + code + " " + contentType);
                // On this return done stays false, so the finally block also deletes the file,
                // deletes the row again and broadcasts -1 after the storage broadcast.
                if (length > AppUtils.getAvailableStorage()) {
                    Intent intent = new Intent("insufficient-internal-storage");
                    intent.putExtra("module_id", moduleId);
                    intent.putExtra("REASON", getString(R.string.insufficient_memory));
                    LocalBroadcastManager.getInstance(DownloadService.this).sendBroadcast(intent);
                    fileDetailsTable.deleteInProgressByModule(moduleId);
                    return;
                }
                long total = 0;
                int lastProgress = 0;
                try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    // The flag is checked after each read, so a cancel takes effect within one
                    // buffer or one read timeout.
                    while ((read = in.read(buffer)) != -1) {
                        if (cancelled)
                            break;
                        out.write(buffer, 0, read);
                        total += read;
                        if (length > 0) {
                            // Multiplying before dividing in long keeps the precision. For
                            // example, 4096 of 10000 bytes gives 40, and 9999 of 10000 gives 99.
                            int progress = (int) (total * 100 / length);
                            // 100 is sent once the row is updated.
                            if (progress != lastProgress && progress < 100) {
                                lastProgress = progress;
                                broadcastProgress(this, progress);
                            }
                        }
                    }
                }
                // A cancelled worker removes its partial file itself. Because the finally block
                // checks !cancelled, no -1 goes out and the table row is left untouched.
                if (cancelled) {
                    file.delete();
                    return;
                }
                // The size stored is the number of bytes actually written, not the header length.
                fileDetailsTable.updateStatusByModule("2", moduleId, contentType, String.valueOf(total));
                done = true;
                broadcastProgress(this, 100);
            } catch (Exception e) {
                Log.e("DownloadService", "download failed: " + url, e);
            } finally {
                // This covers every failure that is not a cancel: a non-200 code, a JSON reply, an
                // I/O error or a storage shortfall.
                if (!done && !cancelled) {
                    file.delete();
                    fileDetailsTable.deleteInProgressByModule(moduleId);
                    broadcastProgress(this, -1);
                }
                if (connection != null)
                    connection.disconnect();
                // This runs on every path, including cancel and the storage return, so the map
                // entry is always released.
                finished(this);
            }
        }
    }
}
