/*
 * Renders one photo for export on the GL thread. It builds a chain of passes (crop, special
 * effect, effect, camera frame, aspect fit) that share one FboManager, and configures each pass it
 * finds. It then decodes the source image, undoes EXIF flips, renders the image and writes JPEGs.
 * The outcome goes to exporter.endCause and completed, and the finally block releases every
 * resource and then flushes the render thread.
 */
package com.prilaren.camcorder.exporter

import android.graphics.Bitmap
import android.graphics.RectF
import androidx.exifinterface.media.ExifInterface
import app.asset.ExportStatus
import app.effect2.ChainedEffect
import app.effect2.find
import app.gl.texture.FboManager
import app.gl.texture.GLTexture
import app.refund.FileUtils
import app.frame.Frame
import app.frame.RenderRequest
import app.render2.AspectFitPass
import app.render2.GlCropPass
import com.google.common.collect.AppHelpers
import com.prilaren.camcorder.frame.CameraFrameRenderer
import com.prilaren.camcorder.gl.GlRenderThread
import com.prilaren.camcorder.model.Project
import com.prilaren.camcorder.model.effect.Effect
import com.prilaren.camcorder.model.frame.CameraFrameRenderConfig
import com.prilaren.camcorder.model.specialeffect.SpecialEffect
import com.prilaren.camcorder.specialeffect.SpecialEffectConfigLoader
import com.prilaren.camcorder.specialeffect.SpecialEffectFilter
import effect.preset.EffectRenderer
import kotlinx.coroutines.CoroutineScope

internal class RenderEffectSuspendLambda(
    private val rectF: RectF,
    private val effect: Effect,
    private val frameRenderConfig: CameraFrameRenderConfig,
    private val exporter: PhotoCameraExporter,
    private val originalWidth: Float,
    private val originalHeight: Float,
    private val specialEffect: SpecialEffect,
) : suspend (GlRenderThread, CoroutineScope) -> Unit {
    override suspend fun invoke(glRenderThread: GlRenderThread, scope: CoroutineScope) {
        val fboManager = FboManager()
        val rEffect = ChainedEffect(
            ChainedEffect(
                ChainedEffect(
                    ChainedEffect(GlCropPass(fboManager), SpecialEffectFilter(fboManager)),
                    EffectRenderer(fboManager),
                ),
                CameraFrameRenderer(fboManager),
            ),
            AspectFitPass(fboManager),
        )
        // Each lookup uses a safe call, so a pass that is missing under its key is not configured
        // and leaves no error.
        rEffect.find<GlCropPass>(GlCropPass.KEY)?.region?.set(rectF)
        rEffect.find<EffectRenderer>(EffectRenderer.renderKey)?.apply {
            setEffect(effect)
            frameConfig = frameRenderConfig
            slideMode = true
        }
        rEffect.find<CameraFrameRenderer>(CameraFrameRenderer.KEY)?.apply {
            // The match is case-sensitive. For example, a frameId of "default_frame_2" turns the
            // camera frame pass off.
            enabled = !exporter.frameId.contains("default_frame", false)
            config = frameRenderConfig
        }
        rEffect.find<SpecialEffectFilter>(SpecialEffectFilter.KEY)?.apply {
            config = SpecialEffectConfigLoader.loadConfig(specialEffect)
        }
        rEffect.find<AspectFitPass>(AspectFitPass.KEY)?.apply {
            // These lines run before the try, so a null task throws out of invoke without setting
            // endCause.
            width = exporter.task!!.width
            height = exporter.task!!.height
        }

        var src: Bitmap? = null
        var out: Bitmap? = null
        var frame: Frame? = null
        try {
            // The scale is the reciprocal of fitScale; for example, a fitScale of 2 passes 0.5.
            src = AppHelpers.decodeUpright(exporter.media.path, 1f / exporter.fitScale)
            val orientation = ExifInterface(exporter.media.path).getAttributeInt(
                ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL
            )
            // Transverse, vertical flip and transpose all take a vertical flip, and a horizontal
            // flip takes a horizontal one. Every other value, including the pure rotations, keeps
            // the decoded bitmap.
            val oriented = when (orientation) {
                ExifInterface.ORIENTATION_TRANSVERSE,
                ExifInterface.ORIENTATION_FLIP_VERTICAL,
                ExifInterface.ORIENTATION_TRANSPOSE -> {
                    AppHelpers.flipVertical(src)
                }
                // 左右颠倒
                ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> {
                    AppHelpers.flipHorizontal(src)
                }
                else -> {
                    src
                }
            }
            // 方向处理产生了新图时，回收原图
            if (oriented != src) {
                src?.recycle()
                // Reassigning src means the finally block recycles whichever bitmap is current.
                src = oriented
            }

            // The same texture is given as both inputs of the request, and the original size sets
            // its dimensions.
            val inTex = GLTexture(src)
            frame = rEffect.apply(
                RenderRequest(
                    inTex,
                    inTex,
                    originalWidth.toInt(),
                    originalHeight.toInt()
                ).apply {
                    extras["is_photo"] = true
                }
            )
            out = frame.texture.toBitmap(false)
            // If the export stopped, nothing is written, but the status below still reports
            // success.
            if (exporter.running) {
                // Both files come from the same bitmap: a thumbnail at quality 30 and the full
                // image at quality 100.
                FileUtils.saveBitmap(
                    out,
                    Project.getThumbPath(exporter.projectId),
                    Bitmap.CompressFormat.JPEG,
                    30
                )
                FileUtils.saveBitmap(
                    out,
                    Project.getImagePath(exporter.projectId),
                    Bitmap.CompressFormat.JPEG,
                    100
                )
            }

            exporter.endCause = ExportStatus(1000, "渲染成功", null)
            exporter.completed = true
        } catch (e: Exception) {
            // Any Exception, including a failed save, ends as status 1004 with the exception
            // attached; completed is set on both paths.
            exporter.endCause = ExportStatus(1004, "渲染失败", e)
            exporter.completed = true
        } finally {
            // Per-render objects are freed first, then the chain, then the shared FboManager that
            // its passes used.
            src?.recycle()
            frame?.release()
            out?.recycle()

            rEffect.release()
            fboManager.release()
            glRenderThread.flushFrame()
        }
    }
}
