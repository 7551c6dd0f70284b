/*
 * Supplies numbered loading-animation frames as cached bitmaps: getFrame looks a frame up by its
 * key, decodes the matching webp file on a miss and stores it in a BitmapCache. Construction
 * either adopts a shared cache or builds a private one of capacity 1, then starts a single-thread
 * executor running a TaskRunnable that receives this instance. release stops that executor once;
 * later calls return at once.
 */
package app.export;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.google.common.collect.AppHelpers;
import com.prilaren.camcorder.CamApp;
import com.prilaren.camcorder.camerakit.videocapture.TaskRunnable;
import com.prilaren.camcorder.dialog.KeyEventHandler;

import cache.BitmapCache;
import cache.BitmapCacheEntry;

import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SerialFrameCache {

    public static int instanceCount;

    public final String name;
    public final FrameConfig config;
    public final BitmapCache bitmapCache;
    public final LinkedList<BitmapCacheEntry> pending;
    public final ExecutorService executor;

    public BitmapCacheEntry lastEntry;
    public final Rect srcRect = new Rect();
    public final Rect dstRect = new Rect();

    public final long version = 1;

    public volatile boolean shutdown;
    public volatile boolean ready = true;
    public volatile int progress = 0;
    public boolean ownsCache;

    public final androidx.camera.core.internal.compat.workaround.PendingFramesNotifier lockHelper = new androidx.camera.core.internal.compat.workaround.PendingFramesNotifier(this, 3);

    public SerialFrameCache(FrameConfig config, BitmapCache cache) {
        // instanceCount gives each instance a sequence number, so the first is named
        // SerialFrameRenderer0.
        this.name = "SerialFrameRenderer" + (instanceCount++);
        if (cache == null) {
            bitmapCache = new BitmapCache();
            bitmapCache.setCapacity(1);
            // ownsCache is set only on this branch, marking a cache this instance created itself.
            ownsCache = true;
        } else {
            bitmapCache = cache;
        }
        this.config = config;
        this.pending = new LinkedList<>();
        this.executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(0));
        this.executor.execute(new TaskRunnable(14, this, cache));
    }

    /**
     * Inverse of keyFor: 0#12 gives 12; a key without # is parsed whole, and a non-numeric tail
     * throws NumberFormatException.
     */
    public static int parseFrameIndex(String key) {
        int sepIdx = key.lastIndexOf("#");
        return Integer.parseInt(key.substring(sepIdx + 1));
    }

    public BitmapCacheEntry getFrame(int idx) {
        String key = keyFor(idx);
        BitmapCacheEntry ret = bitmapCache.get(key);
        if (ret == null) {
            Bitmap bitmap;
            String path;
            // Both branches build the same path; idx 3 gives
            // frames/progress_loading/loading_03.webp, while 123 keeps all three digits.
            switch (((KeyEventHandler) config.settings.host).code) {
                case 0: {
                    path = "frames/progress_loading/loading_%02d.webp";
                    path = String.format(Locale.US, path, idx);
                    try {
                        bitmap = BitmapFactory.decodeFile(path);
                    } catch (Exception e) {
                        // With CamApp.isCompatible a decode exception becomes a RuntimeException;
                        // otherwise it is printed and the bitmap is null.
                        if (CamApp.isCompatible) {
                            throw new RuntimeException("???");
                        }
                        e.printStackTrace();
                        bitmap = null;
                    }
                    break;
                }
                default: {
                    path = "frames/progress_loading/loading_%02d.webp";
                    path = String.format(Locale.US, path, idx);
                    try {
                        bitmap = BitmapFactory.decodeFile(path);
                    } catch (Exception e) {
                        if (CamApp.isCompatible) {
                            throw new RuntimeException("???");
                        }
                        e.printStackTrace();
                        bitmap = null;
                    }
                    break;
                }
            }
            if (bitmap != null) {
                // Checks again under the cache lock because another thread may have stored this key
                // since the first lookup. In that case the new bitmap goes to
                // AppHelpers.recycleBitmap and is not cached.
                bitmapCache.lock();
                try {
                    ret = bitmapCache.get(key);
                    if (ret == null) {
                        ret = bitmapCache.put(bitmap, key);
                    } else {
                        AppHelpers.recycleBitmap(bitmap);
                    }
                } finally {
                    bitmapCache.unlock();
                }
            } else {
                new RuntimeException("???" + key);
            }
        }
        // Null only when the key was absent and no bitmap could be decoded.
        return ret;
    }

    public String keyFor(int idx) {
        // Every key starts with 0#, so keys differ only by frame index.
        return "0#" + idx;
    }

    public void release() {
        if (shutdown) {
            return;
        }
        // Set before the executor is shut down, so a second call returns early; shutdown lets an
        // already running task finish.
        shutdown = true;
        progress = 0;
        executor.shutdown();
    }

}
