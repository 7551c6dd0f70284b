package com.prilaren.album.helper;

import android.content.Context;

import com.prilaren.album.bean.MediaType;
import com.prilaren.album.bean.MediasBundle;
import com.prilaren.album.util.AlbumMediaLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans the album ahead of time, so the picker can show it at once. Callers that ask before the
 * scan ends are answered when it ends; without a scan they get null.
 */
public class AlbumPreLoadHelper {

    public interface PreLoadCallback {
        void onLoaded(MediasBundle bundle);
    }

    private static AlbumPreLoadHelper instance;

    private MediasBundle bundle;
    private boolean loading;
    private final List<PreLoadCallback> waiting = new ArrayList<>();

    public static synchronized AlbumPreLoadHelper ins() {
        if (instance == null) instance = new AlbumPreLoadHelper();
        return instance;
    }

    /** Scans the album on the calling thread and answers the waiting callers. */
    public static void preload(AlbumPreLoadHelper helper, Context context, MediaType mediaType) {
        synchronized (helper) {
            helper.loading = true;
        }
        MediasBundle result = new AlbumMediaLoader().loadSyn(context, mediaType);
        List<PreLoadCallback> callbacks;
        synchronized (helper) {
            helper.bundle = result;
            helper.loading = false;
            callbacks = new ArrayList<>(helper.waiting);
            helper.waiting.clear();
        }
        for (PreLoadCallback callback : callbacks) callback.onLoaded(result);
    }

    /** Answers with the preloaded media, waiting for a running scan; null when there is none. */
    public void waitLoaded(PreLoadCallback callback) {
        MediasBundle result;
        synchronized (this) {
            if (loading) {
                waiting.add(callback);
                return;
            }
            result = bundle;
        }
        callback.onLoaded(result);
    }

    /** Drops the preloaded media. */
    public synchronized void clear() {
        bundle = null;
    }
}
