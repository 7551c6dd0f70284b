/*
 * Download callback for a ConfigUpdater's file. A FAIL or ING status returns at once. Any other
 * status passes the URL, the updater and the config version to a ConfigDownloadDone task handed to
 * ThreadUtil.runOnMain, so the updater's follow-up runs there and not inside this callback.
 */
package app.versioning;

import com.prilaren.utils.ThreadUtil;

import app.download.DownloadCallback2;
import app.download.DownloadStatus;

/// 配置下载回调
public final class ConfigDownloadCallback implements DownloadCallback2 {
    public final String url;
    public final ConfigUpdater updater;
    public final int configVersion;

    public ConfigDownloadCallback(String url, ConfigUpdater updater, int configVersion) {
        this.url = url;
        this.updater = updater;
        this.configVersion = configVersion;
    }

    @Override
    public final void onResult(DownloadStatus status) {
        String url = this.url;
        ConfigUpdater updater = this.updater;

        if (status == DownloadStatus.FAIL || status == DownloadStatus.ING) {
            return;
        }

        ThreadUtil.runOnMain(new androidx.media3.common.util.ConfigDownloadDone(url, updater, configVersion, 6));
    }
}
