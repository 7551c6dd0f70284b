/*
 * Renders one album photo through a chain of GL passes into a Bitmap and resumes a waiting
 * coroutine with it. On the GL render thread it builds crop, special effect, effect, camera frame
 * and aspect fit passes over one FboManager and configures them. It then decodes the image, flips
 * it according to EXIF, renders it once, frees all GL resources, and resumes with the bitmap or
 * null.
 */
package com.prilaren.camcorder.activity

import android.graphics.Bitmap
import android.graphics.RectF
import androidx.exifinterface.media.ExifInterface
import app.effect2.ChainedEffect
import app.effect2.find
import com.google.common.collect.AppHelpers
import com.prilaren.album.bean.AlbumMedia
import com.prilaren.camcorder.frame.CameraFrameRenderer
import com.prilaren.camcorder.gl.GlRenderThread
import com.prilaren.camcorder.helper.ResolutionLimits
import com.prilaren.camcorder.model.effect.Effect
import com.prilaren.camcorder.model.frame.CameraFrameRenderConfig
import com.prilaren.camcorder.model.specialeffect.SpecialEffectRenderConfig
import com.prilaren.camcorder.specialeffect.SpecialEffectFilter
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import app.render2.AspectFitPass
import app.render2.GlCropPass
import effect.preset.EffectRenderer
import app.frame.Frame
import app.frame.RenderRequest
import app.gl.texture.FboManager
import app.gl.texture.GLTexture
import kotlin.coroutines.resume
import kotlin.math.roundToInt

class RenderMediaBitmapTask(
    private val rectF: RectF,
    private val effect: Effect,
    private val frameRenderConfig: CameraFrameRenderConfig,
    private val activity: NewAlbumActivity,
    private val originalWidth: Int,
    private val originalHeight: Int,
    private val media: AlbumMedia,
    private val imageResult: CancellableContinuation<Bitmap?>,
    private val specialEffectRenderConfig: SpecialEffectRenderConfig?,
) : suspend (GlRenderThread, CoroutineScope) -> Unit {

    override suspend fun invoke(glRenderThread: GlRenderThread, scope: CoroutineScope) {
        val manager = FboManager()
        val chain = ChainedEffect(
            ChainedEffect(
                ChainedEffect(
                    ChainedEffect(GlCropPass(manager), SpecialEffectFilter(manager)),
                    EffectRenderer(manager)
                ),
                CameraFrameRenderer(manager)
            ),
            AspectFitPass(manager)
        )

        // Each setter is skipped when find yields null for that key.
        chain.find<GlCropPass>(GlCropPass.key)?.region?.set(rectF)
        chain.find<EffectRenderer>(EffectRenderer.renderKey)?.effect = effect
        chain.find<EffectRenderer>(EffectRenderer.renderKey)?.frameConfig = frameRenderConfig
        chain.find<EffectRenderer>(EffectRenderer.renderKey)?.slideMode = true
        // The frame overlay is off when frameId contains "default_frame", matched
        // case-sensitively.
        chain.find<CameraFrameRenderer>(CameraFrameRenderer.KEY)?.enabled =
            !activity.albumViewModel.cameraState.frameId.contains("default_frame", false)
        chain.find<CameraFrameRenderer>(CameraFrameRenderer.KEY)?.config = frameRenderConfig
        specialEffectRenderConfig?.let { chain.find<SpecialEffectFilter>(SpecialEffectFilter.KEY)?.setConfig(it) }

        chain.find<AspectFitPass>(AspectFitPass.key)?.apply {
            // Output size treats rectF as fractions of the original: a width of 0.5 on a
            // 4000-pixel side gives 2000.
            width = (rectF.width() * originalWidth).roundToInt()
            height = (rectF.height() * originalHeight).roundToInt()
        }

        var result: Bitmap? = null
        var lastFrame: Frame? = null
        var src: Bitmap? = null
        try {
            try {
                val maxBitRate = ResolutionLimits.getMaxBitrate()
                // Sizes decoding as getMaxBitrate over the larger side: a value of 2000 against
                // 4000 pixels gives s 0.5 and inSampleSize 2; s above 1 is clamped, so
                // inSampleSize never falls below 1.
                val s = maxBitRate / maxOf(originalWidth, originalHeight).toFloat()
                val inSampleSize = 1f / if (s > 1f) 1f else s
                src = AppHelpers.decodeUpright(
                    media.path,
                    inSampleSize,
                )

                val exifInterface = ExifInterface(media.path)
                val exOrientation: Int =
                    exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)
                // EXIF orientations 4, 5 and 7 get a vertical flip and 2 a horizontal one; all
                // others, including the default 1 for a missing tag, keep the decoded bitmap.
                val orientationBitmap: Bitmap? = when (exOrientation) {
                    4, 5, 7 -> {
                        AppHelpers.flipVertical(src)
                    }
                    2 -> {
                        AppHelpers.flipHorizontal(src)
                    }
                    else -> {
                        src
                    }
                }
                // A newly flipped bitmap replaces the decoded one, which is recycled so only one
                // copy is kept.
                if (orientationBitmap != src) {
                    src?.recycle()
                    src = orientationBitmap
                }
                val texture = GLTexture(src)
                val request = RenderRequest(texture, texture, originalWidth, originalHeight)
                request.extras["is_photo"] = true
                lastFrame = chain.apply(request)
                result = lastFrame.texture.toBitmap(false)
                // Recycled only after rendering, since the texture was made from it.
                src!!.recycle()
            } catch (exception: Exception) {
                // An Exception leaves result null, so the caller is resumed with null.
                exception.printStackTrace()
                src?.recycle()
            }
        } catch (throwable: Throwable) {
            // Other Throwables recycle the bitmap and propagate, skipping the resume below.
            src?.recycle()
            throw throwable
        } finally {
            // Runs on every path: frees the frame, then the chain and its FboManager, then flushes
            // the GL thread.
            lastFrame?.release()
            chain.release()
            manager.release()
            glRenderThread.flushFrame()
        }
        imageResult.resume(result)
    }
}
