package util

import app.assets.ResourceUrls
import app.download.DownloadManager
import app.download.DownloadManagerHolder
import app.download.FileCheckCallback
import com.prilaren.camcorder.util.ktx.ContinuationCallback
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Downloads the archive at url into path and unpacks it into the same folder; true once the
 * files are in place. A path whose folder cannot be made gives false without a download.
 */
suspend fun DownloadManager.downloadFile(url: String, path: String): Boolean = suspendCoroutine { continuation ->
    val targetFile = File(path)
    val parentFile = targetFile.parentFile
    if (parentFile == null || (!parentFile.exists() && !parentFile.mkdirs())) {
        continuation.resume(false)
    } else {
        DownloadManagerHolder.manager.download(
            url, ResourceUrls.resolveUrl(url), targetFile,
            FileCheckCallback(this, path, parentFile, targetFile, ContinuationCallback(continuation), url)
        )
    }
}
