/*
 * Handles the OkHttp result of one url's download for DownloadManager. A response is streamed into
 * a sibling temp file, which replaces the target once it is fully written. Progress and the final
 * state go out through DownloadManager.dispatchStatus. The manager's statuses map is set to ING
 * and then SUCCESS, or cleared on failure so a later download call can retry. Failures are also
 * reported to CdnManager, and every outcome ends with DownloadManager.removeTask, which drops the
 * url's callback and tag.
 */
package app.download;

import android.text.TextUtils;
import android.util.Log;

import app.cdn.CdnManager;

import com.prilaren.camcorder.helper.NetworkStateMonitor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class DownloadCallback implements Callback {

    public final DownloadManager manager;
    public final String url;
    public final String tag;
    /**
     * The final destination, written only by renaming the completed temp file onto it.
     */
    public final File target;

    public DownloadCallback(DownloadManager manager, String url, String tag, File target) {
        this.manager = manager;
        this.url = url;
        this.tag = tag;
        this.target = target;
    }

    @Override
    public final void onFailure(Call call, IOException exception) {
        Log.e("DownloadHelper", "onResponse: 下载文件失败 message=" + exception.getMessage());
        DownloadManager downloadManager = manager;
        // Clearing the status lets the next download call for this url start a fresh request
        // instead of treating it as still running.
        downloadManager.statuses.remove(url);
        // Only an HttpStatusException carries a status code; any other error is recorded with code
        // -1 and the exception itself.
        if (exception instanceof HttpStatusException) {
            int statusCode = ((HttpStatusException) exception).getStatusCode();
            CdnManager.getInstance().recordError(null, statusCode, url);
        } else {
            CdnManager.getInstance().recordError(exception, -1, url);
        }
        // Both sizes are 0 here, unlike the -1 and -2 that onResponse uses for its failures.
        DownloadManager.dispatchStatus(manager, url, tag, 0L, 0L, DownloadStatus.FAIL);
        DownloadManager.finishTask(downloadManager, url);
        // removeTask runs last, after the callback has been told, so the FAIL still reaches it.
        DownloadManager.removeTask(downloadManager, url);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // Data goes to a temp file first and is renamed to the target once complete.
        File tmpFile = new File(target.getPath() + "temp");
        // The temp name is the target path with "temp" appended, e.g. /data/a.zip becomes
        // /data/a.ziptemp; a leftover from an earlier attempt is removed first.
        if (tmpFile.exists()) {
            tmpFile.delete();
        }
        InputStream inputStream = null;
        FileOutputStream fos = null;
        try {
            // A non-2xx response reports FAIL with file size -1, and a 404 is not recorded with
            // CdnManager; the early return still runs the finally block, so removeTask is called.
            if (!response.isSuccessful()) {
                DownloadManager.dispatchStatus(manager, url, tag, 0L, -1L, DownloadStatus.FAIL);
                manager.statuses.remove(url);
                if (response.code() != 404) {
                    CdnManager.getInstance().recordError(null, response.code(), url);
                }
                DownloadManager.finishTask(manager, url);
                Log.e("DownloadHelper", String.format("download failed, code=%d, url=%s", response.code(), url));
                // The body is never read on this path, so the response is closed here.
                response.close();
                return;
            }
            // Missing parent directories are created, otherwise FileOutputStream cannot open the
            // temp file.
            String parent = tmpFile.getParent();
            if (!TextUtils.isEmpty(parent)) {
                File parentFile = new File(parent);
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }
            }
            // OkHttp gives -1 when the length is unknown, and that value is then passed on as the
            // file size.
            long contentLength = response.body().contentLength();
            manager.statuses.put(url, DownloadStatus.ING);
            inputStream = response.body().byteStream();
            fos = new FileOutputStream(tmpFile);
            long totalBytesRead = 0;
            // Each pass reads at most 2048 bytes and dispatches progress after writing them, e.g.
            // a 5000-byte body gives at least three ING updates, the last at 5000.
            byte[] data = new byte[2048];
            while (true) {
                int count = inputStream.read(data);
                if (count == -1) {
                    break;
                }
                fos.write(data, 0, count);
                totalBytesRead += count;
                DownloadManager.dispatchStatus(manager, url, tag, totalBytesRead, contentLength, DownloadStatus.ING);
            }
            // Both streams are closed before the rename so that all bytes are on disk when the
            // temp file becomes the target.
            fos.flush();
            inputStream.close();
            fos.close();
            if (target.exists()) {
                target.delete();
            }
            tmpFile.renameTo(target);
            // SUCCESS is stored before dispatching, so a download call made from inside the
            // callback returns at once with SUCCESS.
            manager.statuses.put(url, DownloadStatus.SUCCESS);
            DownloadManager.dispatchStatus(manager, url, tag, contentLength, contentLength, DownloadStatus.SUCCESS);
            // A completed download resets the shared network failure counter.
            NetworkStateMonitor.failureCount = 0;
        } catch (IOException e3) {
            Log.e("DownloadHelper", "onResponse: 写文件失败");
            e3.printStackTrace();
            manager.statuses.remove(url);
            // A file size of -2 marks a read or write error, distinct from the -1 used for an HTTP
            // error.
            DownloadManager.dispatchStatus(manager, url, tag, 0L, -2L, DownloadStatus.FAIL);
            DownloadManager.finishTask(manager, url);
            // The streams may still be open if the error came mid-copy; a failure to close them is
            // only logged.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                Log.e("DownloadHelper", "关闭流失败");
            }
        } finally {
            // Runs on every path, including the early return, removing the url's callback and tag
            // while its statuses entry stays.
            DownloadManager.removeTask(manager, url);
        }
    }
}
