/*
 * A single Handler that serves several owners, chosen by mode, which also fixes what target is.
 * Mode 0 serves BitmapCache: a message with what 69 carrying a CacheInitializer decodes that path
 * into its group's map unless a usable bitmap is already there. Mode 1 counts a tick on an
 * AnrWatchdog, mode 2 runs msg.obj as a Runnable, and any other mode runs msg.obj only if it is a
 * Runnable.
 */
package app.frame2;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.common.collect.AppHelpers;
import com.prilaren.debug.crash.AnrWatchdog;

import java.util.HashMap;
import java.util.Map;

public final class DecodeHandler extends Handler {
    public final int mode;
    public final Object target;

    public DecodeHandler(Object target, Looper looper, int mode) {
        super(looper);
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (mode) {
            case 0:
                super.handleMessage(msg);
                // 69: decode request sent by BitmapCache.requestDecode
                if (msg.what == 69) {
                    Object obj = msg.obj;
                    if (obj instanceof CacheInitializer) {
                        BitmapCache cache = (BitmapCache) target;
                        CacheInitializer request = (CacheInitializer) obj;
                        // The map is updated under the bitmaps monitor, the same lock getBitmap
                        // decodes under, so this thread and a caller's thread never write the
                        // entry at the same time.
                        synchronized (cache.bitmaps) {
                            Map<String, Bitmap> map = cache.bitmaps.get(request.group);
                            if (map == null) {
                                map = new HashMap<>();
                                cache.bitmaps.put(request.group, map);
                            }
                            // A missing path is treated like an entry that fails
                            // AppHelpers.isBitmapUsable, and both are decoded again.
                            if (!AppHelpers.isBitmapUsable(map.containsKey(request.path) ? map.get(request.path) : null)) {
                                Bitmap bitmap = AppHelpers.decodeUpright(request.path, 0.0F);
                                map.put(request.path, bitmap);
                            }
                        }
                    }
                }
                return;
            case 1:
                ((AnrWatchdog) target).tick++;
                return;
            case 2:
                // The cast throws ClassCastException if msg.obj is not a Runnable, unlike the
                // default branch, which checks first.
                super.handleMessage(msg);
                ((Runnable) msg.obj).run();
                return;
            default: {
                super.handleMessage(msg);
                Object obj = msg.obj;
                if (obj instanceof Runnable) {
                    Runnable r = (Runnable) obj;
                    r.run();
                }
                return;
            }
        }
    }
}
