/*
 * Receives export progress as a time and frame duration, then the result's config, status and
 * output Uri; onEnd simply forwards to onResult.
 */
package app.asset;

import android.net.Uri;

public interface ExportListener {
    void onProgress(long timeUs, long frameDuration);

    void onResult(ExportConfig config, ExportStatus status, Uri outputPath);

    /** The end notice's name for onResult. */
    default void onEnd(ExportConfig config, ExportStatus status, Uri outputPath) {
        onResult(config, status, outputPath);
    }
}
