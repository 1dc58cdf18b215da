/*
 * Stand-in for previewseekbar's com.github.rubensousa.previewseekbar.PreviewLoader: asked for the
 * preview of a position while the user scrubs.
 */
package com.github.rubensousa.previewseekbar;

public interface PreviewLoader {
    void loadPreview(long currentPosition, long max);
}
