/*
 * Key frames land in the range's thumbsByTime as zero-duration ThumbnailFrames, and their bitmap
 * entries come from the shared thumb cache through ExtractCallback.entryFor. Cancellation is read
 * from the client under its lock, the same way as for accurate extraction.
 */
package app.callback2;

import app.bitmapcache.ThumbBmEntry;
import app.thumb.KeyItem;

import java.util.LinkedList;

/**
 * Receives the key frames of ThumbExtractor.extractKeyFrames and keeps them in the range's
 * thumbsByTime, keyed by frame time.
 */
public final class KeyFrameCallback {
    public final AlignThumbRange range;
    public boolean keyOnly;

    public KeyFrameCallback(AlignThumbRange range) {
        this.range = range;
    }

    public boolean isCancelled() {
        return ExtractCallback.isCancelled(range.client);
    }

    /**
     * A key frame already held needs no bitmap.
     */
    public boolean shouldSkip(long frameTime) {
        return range.thumbsByTime.containsKey(frameTime);
    }

    /**
     * Each item from index from through from + count - 1 goes through onSingleFrame in order.
     */
    public void onExtracted(LinkedList ret, boolean last, int from, int count) {
        for (int i = from; i < from + count; i++) {
            onSingleFrame((KeyItem) ret.get(i));
        }
    }

    public void onSingleFrame(KeyItem item) {
        // The first entry stored for a frame time is kept; without this check, a later put would
        // replace it.
        if (range.thumbsByTime.containsKey(item.frameTime)) {
            return;
        }
        ThumbBmEntry entry = ExtractCallback.entryFor(range.client, item.frameTime, item.frame, item.rate);
        // Null when the bitmap is neither cached nor supplied, so nothing is stored for that time.
        if (entry == null) {
            return;
        }
        ThumbnailFrame frame = new ThumbnailFrame(item.frameTime, 0);
        frame.entry = entry;
        range.thumbsByTime.put(item.frameTime, frame);
    }
}
