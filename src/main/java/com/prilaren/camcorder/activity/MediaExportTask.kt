/*
 * Writes each item of finalList to a temp JPEG and gathers the paths that were written and not
 * filtered out. Items larger than maxSize on either side are decoded downsampled, flipped
 * according to their EXIF orientation and saved at quality 100. Items within maxSize on both sides
 * are copied unchanged. previewSrcPathList and exportSrcPathList grow in step with finalList, and
 * successLoadList accumulates results. The caller owns all three lists and reads them afterwards.
 */
package com.prilaren.camcorder.activity

import android.graphics.Bitmap
import androidx.exifinterface.media.ExifInterface
import com.google.common.collect.AppHelpers
import com.prilaren.album.bean.AlbumMedia
import com.prilaren.camcorder.data.AppDataPrefs2
import app.refund.FileUtils
import config.ExportPathConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlin.math.max

class MediaExportTask(
    private val finalList: List<AlbumMedia>,
    private val previewSrcPathList: MutableList<String>,
    private val curTime: Long,
    private val exportSrcPathList: MutableList<String>,
    private val maxSize: Int,
    private val successLoadList: ArrayList<String>
) {

    /**
     * Returns successLoadList.size, which also counts entries the list held before the call. It
     * returns 0 as soon as the scope is inactive, and paths added up to that point stay in the
     * lists.
     */
    suspend fun execute(scope: CoroutineScope): Int {
        for ((index, media) in finalList.withIndex()) {
            // The counter is bumped before the cancellation check, so even an item that ends the
            // loop advances the shared counter.
            NewAlbumActivity.counter = NewAlbumActivity.counter + 1
            if (!scope.isActive) return 0
            // Each item gets two neighbouring names: with curTime 1000, index 3 yields 1006.jpg
            // for preview and 1007.jpg for export. The lookups by index below assume both lists
            // were empty when execute began.
            previewSrcPathList.add("${ExportPathConfig.tempDir}${curTime + 2 * index}.jpg")
            exportSrcPathList.add("${ExportPathConfig.tempDir}${curTime + 2 * index + 1}.jpg")
            var success = false
            // Either side over the limit triggers resizing. For example, 4000x3000 with maxSize
            // 2000 gives a sampleSize of 2.0.
            if (media.height > maxSize || media.width > maxSize) {
                val sampleSize = max(media.height, media.width) / maxSize.toFloat()
                val tempBitmap =
                    AppHelpers.decodeUpright(media.path, sampleSize)
                tempBitmap?.also {
                    // A null or unusable decode leaves success false, so the item is neither saved
                    // nor added.
                    if (AppHelpers.isBitmapUsable(tempBitmap)) {
                        var bitmap = tempBitmap
                        val orientation = ExifInterface(media.path).getAttributeInt(
                            ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL
                        )
                        val matrix = when (orientation) {
                            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> {
                                AppHelpers.flipHorizontal(tempBitmap)
                            }
                            ExifInterface.ORIENTATION_FLIP_VERTICAL,
                            ExifInterface.ORIENTATION_TRANSPOSE,
                            ExifInterface.ORIENTATION_TRANSVERSE -> {
                                AppHelpers.flipVertical(tempBitmap)
                            }
                            else -> {
                                tempBitmap
                            }
                        }
                        // This is a reference comparison: only when a flip returned a new bitmap
                        // is the decoded one recycled. Whichever bitmap survives is recycled after
                        // saving.
                        if (matrix != tempBitmap) {
                            tempBitmap.recycle()
                            bitmap = matrix
                        }
                        success = FileUtils.saveBitmap(bitmap, exportSrcPathList[index], Bitmap.CompressFormat.JPEG, 100)
                        bitmap.recycle()
                    }
                }
            } else {
                // The export slot is overwritten with the preview path, so both lists hold the
                // same path and the odd-numbered name is never used.
                exportSrcPathList[index] = previewSrcPathList[index]
                success =
                    FileUtils.copyFileSafe(media.path, exportSrcPathList[index], false)
            }

            if (success) {
                // importToEditFail 1 drops every loaded item, 2 drops every other one
                val prefs = AppDataPrefs2
                // Mode 2 uses the global counter, so the alternation carries on across calls.
                if (prefs.importToEditFail != 1 && (prefs.importToEditFail != 2 || NewAlbumActivity.counter % 2 != 0)) {
                    // In mode 2, if the counter is 0 before the first item, the first item
                    // (counter 1) is kept and the second (counter 2) is dropped.
                    successLoadList.add(exportSrcPathList[index])
                }
            }
        }
        return successLoadList.size
    }
}
