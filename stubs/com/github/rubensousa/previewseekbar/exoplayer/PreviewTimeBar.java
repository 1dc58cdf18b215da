/*
 * Stand-in for previewseekbar's ExoPlayer glue, com.github.rubensousa.previewseekbar.exoplayer.PreviewTimeBar:
 * ExoPlayer's DefaultTimeBar that asks its PreviewLoader for a preview of each scrubbed position
 * while previews are enabled.
 */
package com.github.rubensousa.previewseekbar.exoplayer;

import android.content.Context;
import android.util.AttributeSet;

import com.github.rubensousa.previewseekbar.PreviewLoader;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.TimeBar;

public class PreviewTimeBar extends DefaultTimeBar {
    private PreviewLoader previewLoader;
    private boolean previewEnabled = true;
    private boolean previewShown;
    private long duration;

    public PreviewTimeBar(Context context) {
        this(context, null);
    }

    public PreviewTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        addListener(new TimeBar.OnScrubListener() {
            @Override
            public void onScrubStart(TimeBar timeBar, long position) {
                // Only a flag here: it is set at scrub start while previews are enabled and
                // cleared at scrub stop, and no preview frame is shown as in the real library.
                previewShown = previewEnabled;
                loadPreview(position);
            }

            @Override
            public void onScrubMove(TimeBar timeBar, long position) {
                loadPreview(position);
            }

            @Override
            public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
                previewShown = false;
            }
        });
    }

    private void loadPreview(long position) {
        if (previewEnabled && previewLoader != null) {
            previewLoader.loadPreview(position, duration);
        }
    }

    @Override
    public void setDuration(long duration) {
        super.setDuration(duration);
        this.duration = duration;
    }

    public long getMax() {
        return duration;
    }

    public void setPreviewLoader(PreviewLoader previewLoader) {
        this.previewLoader = previewLoader;
    }

    public void setPreviewEnabled(boolean enabled) {
        this.previewEnabled = enabled;
    }

    public boolean isPreviewEnabled() {
        return previewEnabled;
    }

    public boolean isShowingPreview() {
        return previewShown;
    }
}
