/*
 * Download callback that turns the downloaded file into a VersionConfig. A FAIL or ING status
 * returns at once. Otherwise the file is parsed with Jackson, and the result, together with the
 * URL, goes to a TaskRunnable handed to ThreadUtil.runOnMain.
 */
package app.versioning;

import com.prilaren.camcorder.camerakit.videocapture.TaskRunnable;
import com.prilaren.camcorder.model.ver.VersionConfig;
import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.utils.JsonMapperHolder;
import com.prilaren.utils.ThreadUtil;

import app.download.DownloadCallback2;
import app.download.DownloadStatus;

import java.io.File;

public final class LocalConfigCallback implements DownloadCallback2 {
    public final File localFile;
    public final String url;  ///< required for dispatch

    public LocalConfigCallback(File localFile, String url) {
        this.localFile = localFile;
        this.url = url;
    }

    @Override
    public final void onResult(DownloadStatus status) {
        File localFile = this.localFile;
        String url = this.url;

        if (status == DownloadStatus.ING || status == DownloadStatus.FAIL) {
            return;
        }

        VersionConfig config;
        try {
            config = JsonMapperHolder.mapper.readValue(localFile, new TypeReference<VersionConfig>() {});            ///< Jackson Parsing
        } catch (Exception e) {
            // Any read or parse failure falls back to DEFAULT_CONFIG, so the task still receives a
            // non-null config, but one whose version map is empty.
            config = VersionConfigUpdater.DEFAULT_CONFIG;
        }

        ThreadUtil.runOnMain(new TaskRunnable(12, url, config));
    }
}
