/*
 * Keeps an in-memory map from each download's request URI to its latest ExoPlayer Download and
 * passes changes on to registered DownloadListener2 objects. The constructor subscribes to the
 * DownloadManager and then fills the map once from the manager's download index. After that, the
 * manager's change and removal callbacks update the map and notify every listener.
 */
package com.sellerel.analytics;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadCursor;
import com.google.android.exoplayer2.offline.DownloadIndex;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.scheduler.Requirements;
import com.google.android.exoplayer2.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Tracks media that has been downloaded.
 */
public class DownloadTracker {

    // Listener interface

    /**
     * Listens for changes in the tracked downloads.
     */
    public interface DownloadListener2 {

        /**
         * Called when the tracked downloads changed.
         */
        void onDownloadChanged(Download download);
    }

    /**
     * Download index taken from the manager; only loadDownloads reads it, once, during
     * construction.
     */
    private final DownloadIndex downloadManager;


    /**
     * Copy-on-write set, so listeners can be added or removed while a callback loop iterates;
     * adding the same listener twice keeps a single entry.
     */
    private final CopyOnWriteArraySet<DownloadListener2> listeners;
    /**
     * Keyed by request URI, so a second download with the same URI replaces the first one.
     */
    private final HashMap<Uri, Download> downloads;

    public DownloadTracker(
            Context context,
            DownloadManager downloadManager) {
        context.getApplicationContext();
        listeners = new CopyOnWriteArraySet<>();
        downloads = new HashMap<>();
        this.downloadManager = downloadManager.getDownloadIndex();
        downloadManager.addListener(new DownloadManagerListener());
        loadDownloads();
    }

    public void addListener(DownloadListener2 listener) {
        listeners.add(listener);
    }

    public void removeListener(DownloadListener2 listener) {
        listeners.remove(listener);
    }

    /**
     * Returns the live map itself, so callers see later updates, and any edits they make change
     * the tracker's state.
     */
    public HashMap<Uri, Download> getDownloads() {
        return downloads;
    }

    private void loadDownloads() {
        // try-with-resources closes the cursor even when reading fails.
        try (DownloadCursor loadedDownloads = downloadManager.getDownloads()) {
            while (loadedDownloads.moveToNext()) {
                Download download = loadedDownloads.getDownload();
                downloads.put(download.request.uri, download);
            }
        } catch (IOException e) {
            // A query failure is only logged; the map keeps whatever entries were read before the
            // error, which may be none.
            Log.e("DownloadTracker", "Failed to query downloads", e);
        }
    }


    /**
     * onDownloadChanged and onDownloadRemoved keep the map in step with the manager and notify
     * every listener. The remaining callbacks only delegate to the defaults.
     */
    private class DownloadManagerListener implements DownloadManager.Listener {

        @Override
        public void onDownloadChanged(DownloadManager downloadManager, Download download, Exception finalException) {
            // put replaces any earlier entry for this URI, so the map always holds the latest
            // state reported.
            downloads.put(download.request.uri, download);
            for (DownloadListener2 listener : listeners) {
                listener.onDownloadChanged(download);
            }
        }

        @Override
        public void onDownloadRemoved(DownloadManager downloadManager, Download download) {
            // A removal also reaches listeners through onDownloadChanged, with the removed
            // download as the argument; there is no separate removal callback.
            downloads.remove(download.request.uri);
            for (DownloadListener2 listener : listeners) {
                listener.onDownloadChanged(download);
            }
        }

        @Override
        public void onRequirementsStateChanged(DownloadManager dlManager, Requirements requirements, int notMetRequirements) {
            DownloadManager.Listener.super.onRequirementsStateChanged(dlManager, requirements, notMetRequirements);
        }

        @Override
        public void onIdle(DownloadManager dlManager) {
            DownloadManager.Listener.super.onIdle(dlManager);
        }

        @Override
        public void onInitialized(DownloadManager dlManager) {
            DownloadManager.Listener.super.onInitialized(dlManager);
        }
    }

}
