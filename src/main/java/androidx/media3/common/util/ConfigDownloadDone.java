package androidx.media3.common.util;

import app.download.DownloadManager;
import app.download.DownloadManagerHolder;
import app.versioning.ConfigUpdater;

/**
 * A deferred main-thread action; kind 6 finishes a config download: the url's download task is
 * dropped and the updater records the new version and tells its observers.
 */
public final class ConfigDownloadDone implements Runnable {
    public final int kind;
    public final String url;
    public final Object target;
    public final int version;

    public ConfigDownloadDone(String url, Object target, int version, int kind) {
        this.kind = kind;
        this.url = url;
        this.target = target;
        this.version = version;
    }

    @Override
    public void run() {
        DownloadManager.removeTask(DownloadManagerHolder.manager, this.url);
        ((ConfigUpdater) this.target).notifyObservers(this.version);
    }
}
