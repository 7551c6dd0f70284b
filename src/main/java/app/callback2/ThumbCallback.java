/*
 * Receives collected thumbnail frames; onThumbsAligned forwards them to onResult unless it is
 * overridden.
 */
package app.callback2;

import java.util.List;

public interface ThumbCallback {
    void onResult(List<ThumbnailFrame> frames);

    default void onThumbsAligned(List frames) {
        onResult(frames);
    }
}
