/*
 * Starts file downloads through one OkHttp client and tracks each url in concurrent maps that
 * DownloadCallback shares. download rejects bad urls, joins a running download or answers a
 * finished one. Otherwise it stores the callback, marks the url ING and enqueues a
 * DownloadCallback. That callback writes the file, updates statuses and calls the static helpers
 * here to notify and clean up.
 */
package app.download;

import android.text.TextUtils;

import app.cdn.CdnManager;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class DownloadManager {

    /**
     * Holds one callback per url; a later download call for the same url replaces the earlier one,
     * so only the latest is notified.
     */
    public final ConcurrentHashMap<String, DownloadCallback2> callbacks = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, Object> tags = new ConcurrentHashMap<>();
    /**
     * Holds ING or SUCCESS per url, and failures remove the entry, so an absent url is either new
     * or has failed.
     */
    public final ConcurrentHashMap<String, DownloadStatus> statuses = new ConcurrentHashMap<>();
    /**
     * The status map under the name the config download reads: removing a url there lets a later
     * call download it again.
     */
    public final ConcurrentHashMap<String, DownloadStatus> pendingUrls = statuses;
    public final OkHttpClient client;

    public DownloadManager() {
        // Every download gets 60-second connect, read and write timeouts.
        client = new OkHttpClient()
            .newBuilder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();
    }

    /**
     * Only the status reaches the callback; writeSize and fileSize are not passed on here.
     */
    public static void dispatchStatus(DownloadManager manager, String url, String tag, long writeSize, long fileSize, DownloadStatus status) {
        DownloadCallback2 callback = manager.callbacks.get(url);
        if (callback != null) {
            callback.onResult(status);
        }
        android.support.v4.media.ExpressionHelpers.castToRemovedType(manager.tags.get(url));
    }

    public static void finishTask(DownloadManager manager, String url) {
        DownloadCallback2 callback = manager.callbacks.get(url);
        android.support.v4.media.ExpressionHelpers.castToRemovedType(manager.tags.get(url));
    }

    /**
     * Leaves the statuses entry alone, so a SUCCESS stays recorded after the task is removed.
     */
    public static void removeTask(DownloadManager manager, String url) {
        manager.callbacks.remove(url);
        manager.tags.remove(url);
    }

    // A url that is already downloading only gets its callback replaced; a finished one reports at once.
    public final void download(String tag, String url, File target, DownloadCallback2 callback) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            callback.onResult(DownloadStatus.FAIL);
            return;
        }
        DownloadStatus status = statuses.get(url);
        if (status == DownloadStatus.ING) {
            callbacks.put(url, callback);
            return;
        }
        status = statuses.get(url);
        if (status == DownloadStatus.SUCCESS) {
            callback.onResult(statuses.get(url));
            return;
        }
        callbacks.put(url, callback);
        Request request = new Request.Builder()
            .url(url)
            .header("User-Agent", CdnManager.getInstance().getUserAgent())
            .build();
        // The url is marked ING before the request is enqueued, so calls that arrive while it is
        // in flight join it rather than start a second request.
        statuses.put(url, DownloadStatus.ING);
        client.newCall(request).enqueue(new DownloadCallback(this, url, tag, target));
    }
}
