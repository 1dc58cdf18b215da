/*
 * Stand-in for Google Cast's com.google.android.gms.cast.MediaInfo: the content id of remote media.
 */
package com.google.android.gms.cast;

public class MediaInfo {
    private final String contentId;

    public MediaInfo(String contentId) {
        this.contentId = contentId;
    }

    public String getContentId() {
        return contentId;
    }
}
