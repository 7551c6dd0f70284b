/*
 * Runs on a GL render thread to turn the exporter's still image into a processed picture. It
 * decodes the image, corrects mirrored EXIF orientations, renders it through an EffectPipeline at
 * a capped size and saves the result twice. Settings come from the StaticImageExporter, and the
 * outcome goes back into it through endCause and finished. The finally block frees the bitmaps,
 * the processed texture and the pipeline, then calls flushFrame on the thread.
 */
package com.prilaren.camcorder.exporter

import android.graphics.Bitmap
import androidx.exifinterface.media.ExifInterface
import app.asset.ExportStatus
import app.refund.FileUtils
import app.render.EffectPipeline
import app.gl.texture.GLTexture
import com.google.common.collect.AppHelpers
import com.prilaren.camcorder.camerakit.manager.CameraManager
import com.prilaren.camcorder.gl.GlRenderThread
import kotlinx.coroutines.CoroutineScope
import kotlin.math.max
import kotlin.math.roundToInt

class FrameExportContinuation(private val exporter: StaticImageExporter) :
    suspend (GlRenderThread, CoroutineScope) -> Unit {
    override suspend fun invoke(p1: GlRenderThread, p2: CoroutineScope) {
        var decodeBitmap: Bitmap? = null
        val textureRenderer = EffectPipeline(false)
        var textureProcessed: GLTexture? = null
        var bitmapProcessed: Bitmap? = null
        // The effect, frame and crop settings are copied from the exporter before decoding, and
        // beautyEnabled follows withFrame.
        textureRenderer.effectId = exporter.cameraId
        textureRenderer.frameId = exporter.frameId
        textureRenderer.cropRect = exporter.cropRect
        textureRenderer.beautyEnabled = exporter.withFrame
        try {
            val decodeBitmap1 = AppHelpers.decodeUpright(exporter.sourcePath, 0.0f)
            val exif = ExifInterface(exporter.sourcePath)
            val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            // Only mirrored orientations get an extra flip: FLIP_HORIZONTAL flips horizontally,
            // TRANSVERSE, FLIP_VERTICAL and TRANSPOSE flip vertically, and any other value keeps
            // the decoded bitmap.
            val bitmap = when (orientation) {
                ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> {
                    AppHelpers.flipHorizontal(decodeBitmap1)
                }
                ExifInterface.ORIENTATION_TRANSVERSE, ExifInterface.ORIENTATION_FLIP_VERTICAL,
                ExifInterface.ORIENTATION_TRANSPOSE ->
                    AppHelpers.flipVertical(decodeBitmap1)
                else -> decodeBitmap1
            }
            decodeBitmap = bitmap
            // If a flip made a new bitmap, the intermediate one is recycled. If no flip happened,
            // both names point to the same object, which must stay alive.
            if (decodeBitmap1 != bitmap) {
                decodeBitmap1.recycle()
            }
            val textureOriginal = GLTexture(decodeBitmap!!)

            val previewSize = CameraManager.getCameraById(exporter.cameraId).maxSize
            val cutWidth = exporter.width * exporter.cropRect.width()
            val cutHeight = exporter.height * exporter.cropRect.height()
            // The longer cropped side is scaled to fit the camera's maxSize and is never upscaled.
            // For example, 4000x3000 with a full crop and maxSize 1920 gives a ratio of 0.48 and a
            // 1920x1440 render.
            val ratio = previewSize.toFloat() / max(cutWidth, cutHeight)
            val finalRatio = if (ratio > 1f) 1f else ratio
            val previewSizeFinal = (cutWidth * finalRatio).roundToInt()
            val previewSizeFinal2 = (cutHeight * finalRatio).roundToInt()

            textureProcessed = textureRenderer.render(textureOriginal, previewSizeFinal, previewSizeFinal2, 0L)
            bitmapProcessed = textureProcessed.toBitmap(true)
            //保存bitmap
            if (exporter.started) {
                // The same bitmap is written as a JPEG thumbnail at quality 30 and as the image at
                // quality 100. When started is false, nothing is written and only the cancel
                // status is stored.
                FileUtils.saveBitmap(bitmapProcessed, exporter.thumbPath, Bitmap.CompressFormat.JPEG, 30)
                FileUtils.saveBitmap(bitmapProcessed, exporter.imagePath, Bitmap.CompressFormat.JPEG, 100)
                exporter.endCause = ExportStatus(1000, "渲染成功", null)
            } else {
                exporter.endCause = ExportStatus(1001, "手动取消", null)
            }
            exporter.finished = true
        } catch (e: Exception) {
            exporter.endCause = ExportStatus(1004, "渲染失败", e)
            exporter.finished = true
        } finally {
            decodeBitmap?.recycle()
            textureProcessed?.release()
            bitmapProcessed?.recycle()
            textureRenderer.releaseResources()
            p1.flushFrame()
        }
    }
}
