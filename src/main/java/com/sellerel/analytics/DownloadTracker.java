package com.sellerel.analytics;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.g1.g_2;
import com.google.android.exoplayer2.g1.i_2;
import com.google.android.exoplayer2.g1.k;
import com.google.android.exoplayer2.g1.l;
import com.google.android.exoplayer2.g1.m;
import com.google.android.exoplayer2.m1.q;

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
        void onDownloadChanged(g_2 download);
    }

    private final k downloadManager;


    private final CopyOnWriteArraySet<DownloadListener2> listeners;
    private final HashMap<Uri, g_2> downloads;

    public DownloadTracker(
            Context context,
            l downloadManager) {
        context.getApplicationContext();
        // A copy-on-write set lets a listener add or remove itself during notification without
        // ConcurrentModificationException. Duplicates are ignored.
        listeners = new CopyOnWriteArraySet<>();
        downloads = new HashMap<>();
        this.downloadManager = downloadManager.d();
        // The listener is registered before the initial load. A later change for the same key
        // replaces the loaded entry.
        downloadManager.b(new DownloadManagerListener());
        loadDownloads();
    }

    public void addListener(DownloadListener2 listener) {
        listeners.add(listener);
    }

    public void removeListener(DownloadListener2 listener) {
        listeners.remove(listener);
    }

    /**
     * Returns the live map, not a copy, so callers see later puts and removes.
     */
    public HashMap<Uri, g_2> getDownloads() {
        return downloads;
    }

    private void loadDownloads() {
        // Try-with-resources closes the cursor even when iteration throws.
        try (i_2 loadedDownloads = downloadManager.a()) {
            while (loadedDownloads.R()) {
                g_2 download = loadedDownloads.W();
                downloads.put(download.a.p, download);
            }
        } catch (IOException e) {
            // On failure, entries added before the exception stay in the map.
            q.g("DownloadTracker", "Failed to query downloads", e);
        }
    }


    /**
     * a and c keep the map in step with the manager and notify every listener. The remaining
     * callbacks only delegate to m.
     */
    private class DownloadManagerListener implements l.d_2 {

        @Override
        public void a(l downloadManager, g_2 download) {
            downloads.put(download.a.p, download);
            for (DownloadListener2 listener : listeners) {
                listener.onDownloadChanged(download);
            }
        }

        @Override
        public void c(l downloadManager, g_2 download) {
            // Listeners still receive the download after its entry is gone.
            downloads.remove(download.a.p);
            for (DownloadListener2 listener : listeners) {
                listener.onDownloadChanged(download);
            }
        }

        @Override
        public void b(l dlManager, com.google.android.exoplayer2.h1.b_2 requirements, int notMetRequirements) {
            m.c(this, dlManager, requirements, notMetRequirements);
        }

        @Override
        public void d(l dlManager) {
            m.a(this, dlManager);
        }

        @Override
        public void e(l dlManager) {
            m.b(this, dlManager);
        }
    }

}
