package app.callback2;

import android.graphics.Bitmap;

import app.bitmapcache.ThumbBmCache;
import app.bitmapcache.ThumbBmEntry;
import app.bitmapcache.ThumbBmKey;
import app.framecache.ThumbCache;
import app.thumb.AccurateItem;

import java.util.LinkedList;

/**
 * Receives the accurate frames of ThumbExtractor.extractFrames: each frame goes into the thumb
 * cache, fills the slot it was extracted for, and its time is kept in the key pool for that slot.
 */
public final class ExtractCallback {
    public final AlignThumbRange range;

    public ExtractCallback(AlignThumbRange range) {
        this.range = range;
    }

    /**
     * Returns the cached entry for the frame time, or caches the bitmap under it; null when
     * neither is there.
     */
    public static ThumbBmEntry entryFor(ThumbClient client, long frameTime, Bitmap frame, float rate) {
        ThumbBmCache cache = client.manager.thumbCache;
        ThumbBmEntry entry = cache.get(client.thumbArea, frameTime, client.path);
        if (entry == null && frame != null) {
            ThumbBmKey key = new ThumbBmKey();
            key.path = client.path;
            key.area = client.thumbArea;
            key.pts = frameTime;
            entry = cache.put(key, frame);
            entry.extra = rate;
        }
        return entry;
    }

    public static boolean isCancelled(ThumbClient client) {
        synchronized (client.lock) {
            return client.cancelRequested;
        }
    }

    public boolean isCancelled() {
        return isCancelled(range.client);
    }

    public ThumbnailFrame slotAt(long time) {
        long index = (time - range.alignStart) / range.alignGap;
        if (time < range.alignStart || index >= range.alignThumbs.size()) {
            return null;
        }
        return range.alignThumbs.get((int) index);
    }

    /**
     * A slot that already holds a thumb needs no bitmap.
     */
    public boolean shouldSkip(long forTime, long frameTime) {
        ThumbnailFrame slot = slotAt(forTime);
        return slot == null || slot.hasEntry();
    }

    public void onExtracted(int from, int count, LinkedList ret) {
        ThumbClient client = range.client;
        ThumbCache keyPool = client.manager.keyPool;
        for (int i = from; i < from + count; i++) {
            AccurateItem item = (AccurateItem) ret.get(i);
            ThumbnailFrame slot = slotAt(item.forTime);
            if (slot == null || slot.hasEntry()) {
                continue;
            }
            ThumbBmEntry entry = entryFor(client, item.frameTime, item.frame, item.rate);
            if (entry == null) {
                continue;
            }
            synchronized (keyPool) {
                PortraitAnimListener key = (PortraitAnimListener) keyPool.firstBucket.acquire();
                key.path = client.path;
                key.time = slot.start;
                CacheInitializer value = (CacheInitializer) keyPool.secondBucket.acquire();
                value.value = item.frameTime;
                keyPool.memoryCache.put(key, value);
            }
            slot.entry = entry;
            slot.frameTime = item.frameTime;
            range.alignThumbCnt++;
        }
    }
}
