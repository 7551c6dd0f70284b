/*
 * Prepares each live photo in a list for editing by splitting it into a still image and a video in
 * the temp export directory. The image is downscaled when either side exceeds its limit. The video
 * is re-exported through CameraVideoExporter when it is too large and renamed otherwise. All temp
 * paths are recorded before any work, so the caller can delete them. Export settings go into
 * static CameraVideoExporter fields, so items are handled one at a time.
 */
package com.prilaren.camcorder.activity

import android.graphics.Bitmap
import androidx.exifinterface.media.ExifInterface
import com.google.common.collect.AppHelpers
import com.prilaren.album.bean.AlbumMedia
import com.prilaren.camcorder.data.AppDataPrefs2
import com.prilaren.camcorder.exporter.CameraVideoExporter
import com.prilaren.camcorder.helper.getVideoSize
import com.prilaren.camcorder.util.live.LivePhotoHelper
import com.prilaren.vavcomposition.utils.mediametadata.MediaMetadata
import app.refund.FileUtils
import config.ExportPathConfig
import media.MediaCategory
import java.io.File
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class MediaExportLoader(
    private val finalList: List<AlbumMedia>,
    private val curTime: Long,
    private val generatedFilePaths: MutableList<String>,
    private val activity: NewAlbumActivity,
    private val imageMaxSize: Int,
    private val videoMaxSize: Int,
    private val successLoadList: ArrayList<String>,
    private val cancel: AtomicBoolean,
) {
    /**
     * Returns 0 when the coroutine is inactive at the start of an item, even if earlier items
     * succeeded. Otherwise it returns the number of recorded paths.
     */
    suspend fun CoroutineScope.load(): Int {
        val count = finalList.size
        for (i in 0 until count) {
            NewAlbumActivity.counter++
            if (!isActive) return 0

            val albumMedia = finalList[i]
            // Item i uses curTime + 2i for the final video and the image, and curTime + 2i + 1 for
            // the split video. For example, curTime 1000 and i 1 give 1003.mp4, 1002.mp4 and
            // 1002.jpg, so no two items share a name.
            val videoPath1 = ExportPathConfig.tempDir + (curTime + i * 2L + 1L) + ".mp4"
            val videoPath2 = ExportPathConfig.tempDir + "${curTime + i * 2L}.mp4"
            val imagePath = ExportPathConfig.tempDir + "${curTime + i * 2L}.jpg"
            // Recorded before the files exist, so a cancel at any point can remove partial output.
            generatedFilePaths.add(videoPath1)
            generatedFilePaths.add(videoPath2)
            generatedFilePaths.add(imagePath)

            // split image & video
            val path = albumMedia.path
            val split = LivePhotoHelper.INSTANCE.splitLivePhoto(activity, path, imagePath, videoPath1)
            // A failed split skips the item, which is not counted.
            if (!split) {
                FileUtils.deleteFile(videoPath1)
                FileUtils.deleteFile(imagePath)
                continue
            }

            var succeedImage = false
            var succeedVideo = false
            // compress image
            val imageSize = AppHelpers.imageFileSize(imagePath)
            if (imageSize.height > imageMaxSize || imageSize.width > imageMaxSize) {
                // Decodes at the longer side divided by the limit; for example, 4000x3000 with a
                // limit of 2000 gives a scale of 2.0.
                val scale = max(imageSize.height, imageSize.width).toFloat() / imageMaxSize
                var bitmap = AppHelpers.decodeUpright(imagePath, scale)
                val orientation = ExifInterface(imagePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                val bitmap1 = when (orientation) {
                    ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> AppHelpers.flipHorizontal(bitmap)
                    ExifInterface.ORIENTATION_FLIP_VERTICAL,
                    ExifInterface.ORIENTATION_TRANSPOSE,
                    ExifInterface.ORIENTATION_TRANSVERSE -> AppHelpers.flipVertical(bitmap)
                    else -> bitmap
                }
                // The first bitmap is recycled only when a flip produced a new one. The result
                // then overwrites imagePath.
                if (bitmap1 != bitmap) {
                    bitmap?.recycle()
                    bitmap = bitmap1
                }
                succeedImage = FileUtils.saveBitmap(bitmap, imagePath, Bitmap.CompressFormat.JPEG, 100)
                bitmap.recycle()
            } else {
                succeedImage = true
            }

            // compress video
            val needTrim = withContext(Dispatchers.IO) { getVideoSize(0L, videoPath1).let { it.width to it.height } }
            succeedVideo = if (needTrim.first > videoMaxSize || needTrim.second > videoMaxSize) {
                suspendCancellableCoroutine {
                    // Keeps the aspect ratio and rounds odd sizes up to even ones; for example,
                    // 3840x2160 with a limit of 1920 gives 1920x1080, and 541 would become 542.
                    val scale = max(needTrim.first, needTrim.second).toFloat() / videoMaxSize
                    var width = (needTrim.first.toFloat() / scale).toInt()
                    if (width % 2 != 0) width++
                    width = max(1, width)
                    var height = (needTrim.second.toFloat() / scale).toInt()
                    if (height % 2 != 0) height++
                    height = max(1, height)

                    val metadata = MediaMetadata(
                        MediaCategory.VIDEO,
                        videoPath1,
                        videoPath1,
                    )
                    // The two paths, the source size, the target size and the full duration range
                    // are all set before createExporter is called.
                    val spec = CameraVideoExporter.defaultSpec
                    CameraVideoExporter.lastCameraId = videoPath1
                    CameraVideoExporter.lastFrameId = videoPath2
                    CameraVideoExporter.sessionCount = needTrim.first
                    CameraVideoExporter.frameCount = needTrim.second
                    CameraVideoExporter.trimCount = width
                    CameraVideoExporter.retryCount = height
                    val duration = metadata.durationS
                    CameraVideoExporter.duration = duration
                    CameraVideoExporter.startTime = 0L
                    CameraVideoExporter.endTime = duration
                    val exporter = spec.createExporter()
                    // The listener stops the renderer once the shared cancel flag is set, and the
                    // item then counts as failed.
                    exporter.export(EditExportListener(cancel, exporter, it))
                }
            } else {
                // A video within the limit skips re-encoding, and the result of the rename becomes
                // the success flag.
                File(videoPath1).renameTo(File(videoPath2))
            }

            // The path is recorded only when importToEditFail is not 1. When it is 2, only odd
            // counter values are recorded.
            if (succeedImage && succeedVideo) {
                if (AppDataPrefs2.importToEditFail != 1 &&
                    !(AppDataPrefs2.importToEditFail == 2 && NewAlbumActivity.counter % 2 == 0)
                ) {
                    successLoadList.add(videoPath2)
                }
            }
        }
        // Counts recorded paths only; with importToEditFail set to 1, the result is always 0.
        return successLoadList.size
    }

}
