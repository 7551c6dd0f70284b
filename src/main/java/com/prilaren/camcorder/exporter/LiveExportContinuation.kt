/*
 * Finishes a live-photo export. While a side coroutine reports progress from 90 to 99, it may
 * render a cover from a JPEG next to the source video and then runs LivePhotoExporter with that
 * cover. After that it reports 100 and passes the result to the listener. The cover is rendered on
 * a new GlRenderThread, and this coroutine suspends until that thread resumes it with the bitmap.
 * onResult gets the given endCause unless the live export returned no cover.
 */
package com.prilaren.camcorder.exporter

import android.graphics.Bitmap
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import app.asset.ExportConfig
import app.asset.ExportListener
import app.asset.ExportStatus
import app.gl.texture.GLTexture
import app.render.EffectPipeline
import com.google.common.collect.AppHelpers
import com.prilaren.camcorder.CamApp
import com.prilaren.camcorder.camerakit.manager.CameraManager
import com.prilaren.camcorder.gl.GlRenderThread
import com.prilaren.camcorder.model.Project
import com.prilaren.camcorder.util.live.LivePhotoExporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.math.max
import kotlin.math.roundToInt

class LiveExportContinuation(
    private val exporter: FrameVideoExporter,
    private val cb: ExportListener,
    private val config: ExportConfig,
    private val endCause: ExportStatus,
    private val returnExportUri: Uri,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {

        // Reports 90 through 99, one step every 100 ms, alongside the export. It is awaited before
        // 100 is reported, so 100 always comes after 99.
        val progressJob = scope.async {
            for (progress in 90..99) {
                cb.onProgress(progress.toLong(), 100L)
                delay(100L)
            }
        }

        // live
        var coverBitmap: Bitmap? = null
        // The extension is replaced with .jpg, so /x/clip.mp4 becomes /x/clip.jpg; a path with no
        // dot just gets .jpg appended. If that file is missing, coverBitmap stays null.
        val coverPath = exporter.sourcePath.substringBeforeLast(".", exporter.sourcePath) + ".jpg"
        if (android.support.v4.media.ExpressionHelpers.fileExists(coverPath)) {
            // The GL task's finally block resumes this coroutine even when rendering throws.
            // Caught exceptions are only printed.
            coverBitmap = suspendCancellableCoroutine { continuation ->
                val eglThread = GlRenderThread(null)

                eglThread.launchTask { glThread, _ ->
                    var thumbOriginal: Bitmap? = null
                    var textureRenderer = EffectPipeline(true)
                    textureRenderer.effectId = exporter.cameraId
                    textureRenderer.frameId = exporter.frameId
                    textureRenderer.cropRect = exporter.cropRect
                    var textureProcessed: GLTexture? = null
                    try {
                        //生成thumb
                        try {
                            // The size comes from the cover file's upright dimensions, not from
                            // the exporter's width and height.
                            val imageSize = AppHelpers.uprightImageSize(coverPath)
                            val decodeBitmap = AppHelpers.decodeUpright(coverPath, 0.0f)
                            val exif = ExifInterface(coverPath)
                            val orientation = exif.getAttributeInt(
                                ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_NORMAL
                            )
                            // Mirrors are handled as in the still export: only mirrored EXIF
                            // orientations add a flip, and the pre-flip bitmap is recycled only
                            // when a new one was made.
                            val bitmap = when (orientation) {
                                ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> {
                                    AppHelpers.flipHorizontal(decodeBitmap)
                                }
                                ExifInterface.ORIENTATION_TRANSVERSE, ExifInterface.ORIENTATION_FLIP_VERTICAL,
                                ExifInterface.ORIENTATION_TRANSPOSE ->
                                    AppHelpers.flipVertical(decodeBitmap)
                                else -> decodeBitmap
                            }
                            thumbOriginal = bitmap
                            if (decodeBitmap != bitmap) {
                                decodeBitmap.recycle()
                            }
                            val textureOriginal = GLTexture(thumbOriginal!!)

                            val previewSize = CameraManager.getCameraById(exporter.cameraId).maxSize
                            val cutWidth = imageSize.width * exporter.cropRect.width()
                            val cutHeight = imageSize.height * exporter.cropRect.height()
                            // For example, a 1080x1920 cover with a full crop and maxSize 1280
                            // gives a ratio of about 0.667 and a 720x1280 render; ratios above 1
                            // are capped at 1.
                            val ratio = previewSize.toFloat() / max(cutWidth, cutHeight)
                            val finalRatio = if (ratio > 1f) 1f else ratio
                            val previewSizeFinal = (cutWidth * finalRatio).roundToInt()
                            val previewSizeFinal2 = (cutHeight * finalRatio).roundToInt()

                            textureProcessed = textureRenderer.render(
                                textureOriginal, previewSizeFinal, previewSizeFinal2, 0L
                            )
                            // Once rendered, the upright bitmap is released and the processed copy
                            // becomes the cover. If an exception is caught before this line, the
                            // unprocessed upright bitmap is the cover, or null if decoding failed.
                            AppHelpers.releaseBitmap(thumbOriginal)
                            thumbOriginal = textureProcessed.toBitmap(true)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } finally {
                        textureProcessed?.release()
                        textureRenderer.releaseResources()
                        glThread.flushFrame()
                        continuation.resume(thumbOriginal)
                    }
                }
            }
        }

        val liveExporter = LivePhotoExporter(CamApp.appHolder.getContext())
        liveExporter.setSourcePath(Project.getVideoPath(exporter.startMillis))
        liveExporter.coverBitmap = coverBitmap
        liveExporter.projectId = exporter.startMillis
        val liveResult = liveExporter.runExport()
        // Success means the live result carries a cover bitmap; this is checked before the result
        // is handed to releaseResources.
        val liveSuccess = liveResult.coverBitmap != null
        liveExporter.releaseResources(liveResult)

        progressJob.await()
        cb.onProgress(100, 100)
        // Both branches pass the same config and URI. Only the status differs: when the live step
        // failed, the caller's endCause is replaced by a 1004 status with a RuntimeException.
        if (liveSuccess) {
            cb.onResult(config, endCause, returnExportUri)
        } else {
            val endCauseLive = ExportStatus(
                1004, "Live generator failed.",
                RuntimeException("Live generator failed.")
            )
            cb.onResult(config, endCauseLive, returnExportUri)
        }
    }
}
