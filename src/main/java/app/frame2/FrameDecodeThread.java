/*
 * Background looper thread for BitmapCache. Once its looper is ready, it creates the mode-0
 * DecodeHandler on that thread and stores it in the cache; only from then does requestDecode take
 * effect.
 */
package app.frame2;

import android.os.HandlerThread;
import android.os.Looper;

public final class FrameDecodeThread extends HandlerThread {
    public final BitmapCache cache;

    public FrameDecodeThread(BitmapCache cache) {
        super("FrameEffectDecodeHandler");
        this.cache = cache;
    }

    @Override
    public final void onLooperPrepared() {
        super.onLooperPrepared();
        BitmapCache owner = cache;
        Looper looper = owner.thread.getLooper();
        owner.handler = new DecodeHandler(owner, looper, 0);
    }
}
