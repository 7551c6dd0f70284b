/*
 * Holds process-wide static state: a shared lock holder, a callback, a timestamp, an application
 * Context, and a lazily built HolderWrapper.
 */
package app.refund;

import android.content.Context;

import app.feedback.HolderWrapper;
import app.ui.MultiHolder;

public abstract class AppCache {

    public final static RefundProgressHolder LOCK = new RefundProgressHolder(0);

    public static volatile HolderWrapper CACHE = null;
    public static MultiHolder callback;
    public static long timestamp = 0L;
    public static Context appContext;

    /**
     * Double-checked locking with the volatile CACHE. appContext is read only when the wrapper is
     * first created, so its value at that first call is the one the wrapper keeps.
     */
    public static HolderWrapper getCache() {
        if (CACHE == null) {
            synchronized (AppCache.class) {
                if (CACHE == null) {
                    CACHE = new HolderWrapper(AppCache.appContext, 7);
                }
            }
        }
        return CACHE;
    }

}
