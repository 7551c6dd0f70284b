/*
 * The view creates the frame cache on attach and releases it on detach. onDraw maps endUs to a
 * frame index, reports that index to the cache, then draws the newest available frame.
 */
package app.export;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import cache.BitmapCacheEntry;

/**
 * Plays a serial-frame animation: draws the frame at endUs, loaded through the frame cache, scaled
 * to the view. The cache lives while the view is attached.
 */
public class ExportSession extends View {

    public FrameConfig frameConfig;
    public SerialFrameCache frameCache;
    public Bitmap frameBitmap;
    public long endUs;

    public ExportSession(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // frameConfig must be set before the view is attached; otherwise no cache exists until the
        // next attach and nothing is drawn.
        if (frameConfig != null && frameCache == null) {
            frameCache = new SerialFrameCache(frameConfig, null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (frameCache != null) {
            frameCache.release();
            frameCache = null;
        }
        // The bitmap belonged to the released cache, so the reference is dropped.
        frameBitmap = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        SerialFrameCache cache = frameCache;
        if (frameConfig == null || cache == null) {
            return;
        }
        ExportContext settings = frameConfig.settings;
        // With endUs 1,500,000 and scale 30, the index is 45, so scale acts as frames per second.
        int index = (int) (endUs * settings.scale / 1000000L);
        // The index is clamped to [0, frameCount - 1]; with frameCount 30, an index of 45 becomes
        // 29.
        index = Math.max(0, Math.min(index, settings.frameCount - 1));
        // lockHelper runs only when the index changes, not on every draw.
        if (cache.progress != index) {
            cache.progress = index;
            cache.lockHelper.run();
        }
        BitmapCacheEntry entry = cache.getFrame(index);
        // When the frame is not ready yet, the previous frameBitmap is drawn again.
        if (entry != null) {
            // The old entry is released before the new one is held, so at most one entry is held
            // at a time.
            if (cache.lastEntry != null) {
                cache.lastEntry.release();
            }
            cache.lastEntry = entry;
            frameBitmap = entry.bitmap;
        }
        if (frameBitmap != null) {
            // The whole bitmap is stretched to the view bounds, without keeping the aspect ratio.
            cache.srcRect.set(0, 0, frameBitmap.getWidth(), frameBitmap.getHeight());
            cache.dstRect.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(frameBitmap, cache.srcRect, cache.dstRect, null);
        }
    }
}
