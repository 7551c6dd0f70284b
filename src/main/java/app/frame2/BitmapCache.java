/*
 * Caches decoded bitmaps in a two-level map (group to file path to bitmap), guarded by the outer
 * map's monitor. requestDecode queues a decode on the handler thread started in the constructor.
 * getBitmap returns the cached bitmap, or decodes it on the calling thread when the entry is
 * missing or fails AppHelpers.isBitmapUsable. releaseGroup, clearAll and setCurrentKey drop groups
 * and pass each bitmap to AppHelpers.releaseBitmap.
 */
package app.frame2;

import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;

import com.google.common.collect.AppHelpers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class BitmapCache {
    public DecodeHandler handler;
    public final FrameDecodeThread thread = new FrameDecodeThread(this);
    public final HashMap<String, Map<String, Bitmap>> bitmaps = new HashMap<>();
    public String currentKey;

    public BitmapCache() {
        thread.start();
    }

    public void requestDecode(String group, String path) {
        // The handler is set only once the decode thread's looper is ready, so requests made
        // before then are dropped.
        if (handler == null) return;
        // Removing pending requests first means only the latest path is decoded when requests
        // arrive faster than they can be decoded.
        handler.removeMessages(69);
        Message message = handler.obtainMessage(69, new CacheInitializer(group, path));
        handler.sendMessage(message);
    }

    public Bitmap getBitmap(String group, String path) {
        Bitmap bmp;
        synchronized (bitmaps) {
            Map<String, Bitmap> map = bitmaps.get(group);
            Bitmap decoded = null;
            if (map != null && map.containsKey(path)) {
                bmp = map.get(path);
            } else {
                bmp = null;
            }
            if (!AppHelpers.isBitmapUsable(bmp)) {
                synchronized (bitmaps) {
                    Map<String, Bitmap> groupMap = bitmaps.get(group);
                    if (groupMap == null) {
                        groupMap = new HashMap<>();
                        bitmaps.put(group, groupMap);
                    }
                    if (groupMap.containsKey(path)) {
                        decoded = groupMap.get(path);
                    }
                    if (!AppHelpers.isBitmapUsable(decoded)) {
                        decoded = AppHelpers.decodeUpright(path, 0.0F);
                        groupMap.put(path, decoded);
                    }
                    bmp = decoded;
                }
            }
        }
        return bmp;
    }

    public void clearAll() {
        synchronized (bitmaps) {
            // The keys are copied because releaseGroup removes entries from the map being
            // iterated.
            Set<String> groups = new HashSet<>(bitmaps.keySet());
            for (String group : groups) {
                releaseGroup(group);
            }
            bitmaps.clear();
        }
    }

    public void releaseGroup(String groupId) {
        Map<String, Bitmap> bitmapMap;
        synchronized (bitmaps) {
            bitmapMap = bitmaps.get(groupId);
            bitmaps.remove(groupId);
        }
        // Bitmaps are released outside the lock, after the group can no longer be reached through
        // the cache.
        if (bitmapMap == null) return;
        for (String path : bitmapMap.keySet()) {
            Bitmap bmp = bitmapMap.get(path);
            AppHelpers.releaseBitmap(bmp);
        }
        bitmapMap.clear();
    }

    public void setCurrentKey(String key) {
        if (TextUtils.equals(key, this.currentKey)) {
            return;
        }
        // A changed key empties every group; a null or empty key still clears the cache but leaves
        // currentKey as it was.
        this.clearAll();
        if (TextUtils.isEmpty(key)) return;
        this.currentKey = key;
    }
}
