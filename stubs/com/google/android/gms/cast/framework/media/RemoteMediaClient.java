/*
 * Stand-in for Google Cast's com.google.android.gms.cast.framework.media.RemoteMediaClient. No
 * media is ever loaded remotely, so there is no media info.
 */
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaInfo;

public class RemoteMediaClient {
    public MediaInfo getMediaInfo() {
        return null;
    }
}
