package com.sellerel.exoplayer;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.ResolvingDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.sellerel.application.EdurekaApp;

import app.net.VolleyQueue;

/**
 * Builds a player at the given speed and a progressive media source for one video. Remote videos
 * are fetched from the same host as the app's requests, or read from the download cache once
 * downloaded; local files play as they are.
 */
public class MediaSourceInitializer implements PlayerManager.PlayerInitializer {

    private final String userAgent;
    private final Uri videoUri;
    private final float speed;

    public MediaSourceInitializer(Context context, String userAgent, Uri videoUri, float speed) {
        this.userAgent = userAgent;
        this.videoUri = videoUri;
        this.speed = speed;
    }

    @Override
    public SimpleExoPlayer initPlayer(Context context) {
        SimpleExoPlayer player = new SimpleExoPlayer.Builder(context).build();
        player.setPlaybackParameters(new PlaybackParameters(speed));
        return player;
    }

    @Override
    public MediaSource initMediaSource(Context context) {
        ResolvingDataSource.Factory dataSourceFactory = new ResolvingDataSource.Factory(
                new DefaultDataSourceFactory(context, userAgent), new ResolvingDataSource.Resolver() {
                    @Override
                    public DataSpec resolveDataSpec(DataSpec dataSpec) {
                        return dataSpec.withUri(Uri.parse(VolleyQueue.rewrite(dataSpec.uri.toString())));
                    }
                });
        // A downloaded video is read from the download cache; the rest comes from the network.
        CacheDataSource.Factory cacheDataSourceFactory = new CacheDataSource.Factory()
                .setCache(EdurekaApp.getInstance().getDownloadCache())
                .setUpstreamDataSourceFactory(dataSourceFactory)
                .setCacheWriteDataSinkFactory(null);
        return new ProgressiveMediaSource.Factory(cacheDataSourceFactory)
                .createMediaSource(MediaItem.fromUri(videoUri));
    }
}
