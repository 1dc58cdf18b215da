/*
 * Records itself in a static instance, builds the shared Volley queue at start, and creates the
 * download stack lazily in dependency order: database provider, cache, DownloadManager, then
 * DownloadTracker. Each of these getters is synchronized on the application object and creates its
 * object on the first call, so later callers get the same instance. It also holds download details
 * keyed by URL, plus a few plain values that screens read and write.
 */
package com.sellerel.application;

import android.net.Uri;

import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.ResolvingDataSource;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.sellerel.ReactMainApplication;
import com.sellerel.analytics.DownloadTracker;

import app.net.VolleyQueue;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.Executors;

/**
 * The application: the React host of ReactMainApplication, the video download manager and its
 * tracker (built once, on first use), the details of each download by URL, and the state that
 * screens share.
 */
public class EdurekaApp extends ReactMainApplication {
    public static boolean analyticsEnabled;

    private static EdurekaApp instance;

    private SimpleCache downloadCache;
    private DownloadManager downloadManager;
    private DownloadTracker downloadTracker;
    private final HashMap<String, HashMap<String, Object>> dataStore = new HashMap<>();
    private int selectedIndex;
    private int speedIndex;
    private boolean ready;

    public static EdurekaApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate, so code that runs during the parent's start-up can
        // already reach getInstance.
        instance = this;
        super.onCreate();
        // Built after the parent's start-up, using the application itself as the context, so the
        // queue is not tied to any activity.
        VolleyQueue.init(this);
    }

    public synchronized DownloadManager getDownloadManager() {
        if (downloadManager == null) {
            // Downloads go where the api.base setting points, like the app's requests.
            ResolvingDataSource.Factory dataSourceFactory = new ResolvingDataSource.Factory(
                    new DefaultHttpDataSource.Factory(),
                    dataSpec -> dataSpec.withUri(Uri.parse(VolleyQueue.rewrite(dataSpec.uri.toString()))));
            // Downloads run on two worker threads, and their state is stored through the same
            // database provider that the cache uses.
            downloadManager = new DownloadManager(this, getDatabaseProvider(), getDownloadCache(),
                    dataSourceFactory, Executors.newFixedThreadPool(2));
        }
        return downloadManager;
    }

    /** The cache that downloaded videos are kept in, read by the player when offline. */
    public synchronized SimpleCache getDownloadCache() {
        // NoOpCacheEvictor removes nothing on its own, so downloaded files stay in the downloads
        // folder under the app's external files directory until they are removed explicitly.
        if (downloadCache == null)
            downloadCache = new SimpleCache(new File(getExternalFilesDir(null), "downloads"),
                    new NoOpCacheEvictor(), getDatabaseProvider());
        return downloadCache;
    }

    private ExoDatabaseProvider databaseProvider;

    /**
     * A single provider is shared by the cache and the download manager, so both keep their
     * records in the same database.
     */
    private synchronized ExoDatabaseProvider getDatabaseProvider() {
        if (databaseProvider == null)
            databaseProvider = new ExoDatabaseProvider(this);
        return databaseProvider;
    }

    public synchronized DownloadTracker getDownloadTracker() {
        // Calling getDownloadManager here makes sure the manager, and through it the cache, exists
        // before the tracker is built.
        if (downloadTracker == null)
            downloadTracker = new DownloadTracker(this, getDownloadManager());
        return downloadTracker;
    }

    public HashMap<String, HashMap<String, Object>> getDataStore() {
        return dataStore;
    }

    public void registerDownload(String url, HashMap<String, Object> details) {
        // Registering the same URL again replaces its earlier details.
        dataStore.put(url, details);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getSpeedIndex() {
        return speedIndex;
    }

    public void setSpeedIndex(int speedIndex) {
        this.speedIndex = speedIndex;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
