/*
 * Renders a captured photo through a GL effect chain and hands the result to a waiting
 * continuation. It reads the selected camera, frame, special effect, beauty and temperature state
 * from the fragment's view model. It builds a fixed chain of passes that share one FboManager,
 * then looks up each pass by its key and configures it. It draws the bitmap as one photo request
 * and reads the output back. The output is scaled to the camera's maxSize, and every GL resource
 * is released before the continuation resumes.
 */
package com.prilaren.camcorder.camerakit.frag

import android.graphics.Bitmap
import app.effect2.ChainedEffect
import kotlin.math.roundToInt
import com.google.common.collect.AppHelpers
import com.prilaren.camcorder.beauty.BeautyTransformation
import com.prilaren.camcorder.camerakit.manager.CameraManager
import com.prilaren.camcorder.frame.CameraFrameRenderer
import com.prilaren.camcorder.frame.FrameRenderConfigLoader
import com.prilaren.camcorder.gl.GlRenderThread
import com.prilaren.camcorder.model.camera.AnalogCamera
import com.prilaren.camcorder.model.camera.SlideCamera
import com.prilaren.camcorder.model.frame.CameraFrame
import com.prilaren.camcorder.model.specialeffect.SpecialEffect
import com.prilaren.camcorder.reshape.FaceReshapeFilter2
import com.prilaren.camcorder.specialeffect.SpecialEffectConfigLoader
import com.prilaren.camcorder.specialeffect.SpecialEffectFilter
import com.prilaren.utils.SizeUtil
import app.device.DeviceCompat
import app.render2.AspectFitPass
import app.render2.BlurPass
import app.render2.FaceDetectPass
import app.render2.GlCropPass
import app.render2.TemperaturePass
import app.render2.UpsideDownFilterPass
import app.rotation.BufferUtil
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import effect.preset.EffectRenderer
import effect.preset.PresetLoader
import app.frame.RenderRequest
import app.gl.texture.FboManager
import app.gl.texture.GLTexture
import kotlin.coroutines.resume
import kotlin.math.max

class ProcessCaptureBitmapCoroutine(
    private val fragment: ImageVideoCameraFragment,
    private val bitmap: Bitmap,
    private val resultBm: CancellableContinuation<Bitmap>,
) : suspend (GlRenderThread, CoroutineScope) -> Unit {
    constructor(fragment: ImageVideoCameraFragment, bitmap: Bitmap, resultBm: CancellableContinuation<Bitmap>, completion: Any?) :
        this(fragment, bitmap, resultBm)

    /**
     * glThread is used only for flushFrame at the end; textures, FBOs and the chain are all
     * created and released within this call.
     */
    override suspend fun invoke(glThread: GlRenderThread, scope: CoroutineScope) {
        // These casts expect non-null values of these exact types, so a missing selection throws
        // before any GL work starts.
        val currentEffect = PresetLoader.resolveEffectOrDefault(fragment.cameraVM.selectedCamera.value as AnalogCamera)
        val currentFrame = fragment.cameraVM.currentFrame.value as CameraFrame
        val frameRenderConfig = FrameRenderConfigLoader.getConfig(currentFrame)
        val previewSize = fragment.getPreviewSize()
        // Target aspect ratio: a preview of 1920x1080 gives 1920/1080 ≈ 1.78, or 1080/1920 =
        // 0.5625 while recording is paused. Without a preview size, the bitmap's own ratio is
        // used.
        val aspectRatio = if (previewSize != null) {
            if (fragment.recordStateVM.isPausedFlow.value as Boolean) {
                previewSize.height / previewSize.width.toFloat()
            } else {
                previewSize.width / previewSize.height.toFloat()
            }
        } else {
            bitmap.width / bitmap.height.toFloat()
        }
        // adjustedSize[0] is the kept width and [1] the kept height. The crop region below centres
        // them in normalised coordinates: a 4000x3000 bitmap adjusted to 3000x3000 gives left
        // 0.125, top 0, right 0.875 and bottom 1.
        val adjustedSize = SizeUtil.adjustToAspect(bitmap.width, bitmap.height, aspectRatio)
        // A single FboManager serves every pass and is released after rendering. The chain runs
        // crop, blur, a 180° flip, face detect, beauty, reshape, temperature, a flip back, special
        // effect, preset, frame and aspect fit, in that order.
        val glFboManager = FboManager()
        // build render chain
        var effect = ChainedEffect(
            // crop
            GlCropPass(glFboManager),
            // blur
            BlurPass(glFboManager),
        )
        // pre rotate 180
        effect = ChainedEffect(effect, UpsideDownFilterPass(glFboManager))
        // face detect
        effect = ChainedEffect(effect, FaceDetectPass(glFboManager))
        // beauty
        effect = ChainedEffect(effect, BeautyTransformation(glFboManager, 2))
        // face reshape
        effect = ChainedEffect(effect, FaceReshapeFilter2(glFboManager, 2))
        // temperature
        effect = ChainedEffect(effect, TemperaturePass(glFboManager))
        // rotate 180
        effect = ChainedEffect(effect, UpsideDownFilterPass(glFboManager))
        // special effect
        effect = ChainedEffect(effect, SpecialEffectFilter(glFboManager))
        // preset
        effect = ChainedEffect(effect, EffectRenderer(glFboManager))
        // frame
        effect = ChainedEffect(effect, CameraFrameRenderer(glFboManager))
        // aspect fit
        effect = ChainedEffect(effect, AspectFitPass(glFboManager))
        // configure the passes of the chain
        (effect.find(GlCropPass.key) as GlCropPass?)?.region?.run {
            set(
                (bitmap.width - adjustedSize[0]) * 0.5f / bitmap.width,
                (bitmap.height - adjustedSize[1]) * 0.5f / bitmap.height,
                (bitmap.width + adjustedSize[0]) * 0.5f / bitmap.width,
                (bitmap.height + adjustedSize[1]) * 0.5f / bitmap.height,
            )
        }
        (effect.find(BlurPass.KEY) as BlurPass?)?.scale = CameraFragment.displayScale
        (effect.find(EffectRenderer.renderKey) as EffectRenderer?)?.effect = currentEffect
        (effect.find(EffectRenderer.renderKey) as EffectRenderer?)?.frameConfig = frameRenderConfig
        (effect.find(EffectRenderer.renderKey) as EffectRenderer?)?.slideMode = true
        (effect.find(CameraFrameRenderer.KEY) as CameraFrameRenderer?)?.enabled =
            !currentFrame.id.contains("default_frame", false)
        (effect.find(CameraFrameRenderer.KEY) as CameraFrameRenderer?)?.config = frameRenderConfig
        (effect.find(SpecialEffectFilter.KEY) as SpecialEffectFilter?)?.config =
            SpecialEffectConfigLoader.loadConfig(fragment.cameraVM.specialEffect.value as SpecialEffect)
        (effect.find(AspectFitPass.KEY) as AspectFitPass?)?.run {
            // A SlideCamera gets a square output using the larger rounded side, so 3000x2250
            // becomes 3000x3000. Other cameras keep the cropped size.
            if (CameraManager.getCameraById(currentEffect.id) is SlideCamera) {
                width = max(adjustedSize[0].roundToInt(), adjustedSize[1].roundToInt())
                height = max(adjustedSize[0].roundToInt(), adjustedSize[1].roundToInt())
            } else {
                width = adjustedSize[0].roundToInt()
                height = adjustedSize[1].roundToInt()
            }
        }

        (effect.find(BeautyTransformation.KEY) as BeautyTransformation?)?.run {
            // In special device mode, the four beauty levels are zeroed, while makeupLevel stays
            // at 0.2 in both modes.
            enabled = fragment.cameraVM.beautyEnabled.value as Boolean
            if (DeviceCompat.isSpecialMode) {
                smoothLevel = 0f
                whitenLevel = 0f
                blushLevel = 0f
                slimLevel = 0f
            } else {
                smoothLevel = 0.35f
                whitenLevel = 0.25f
                blushLevel = 0.2f
                slimLevel = 0.1f
            }
            makeupLevel = 0.2f

        }
        (effect.find(FaceReshapeFilter2.cacheKey) as FaceReshapeFilter2?)?.run {
            // The reshape pass is always enabled. Its landmarkData is reset on each render and
            // filled only when beauty is on.
            enabled = true
            landmarkData.run {
                reset()
                if (fragment.cameraVM.beautyEnabled.value as Boolean) {
                    lastIndex = 0
                    setValue(0.55f, 0)
                    setValue(0.54f, 400)
                    setValue(0.55f, 407)
                    // The entries at 107 through 300 are added only outside special mode, so
                    // special mode keeps only the entries at 0, 400 and 407.
                    if (!DeviceCompat.isSpecialMode) {
                        setValue(0.625f, 107)
                        setValue(0.575f, 200)
                        setValue(0.575f, 201)
                        setValue(0.575f, 203)
                        setValue(0.550f, 204)
                        setValue(0.400f, 300)
                    }
                }
            }
        }
        (effect.find(TemperaturePass.KEY) as TemperaturePass?)?.run {
            // Both temperature settings are read fresh from the view model on each render, with
            // temperatureValue converted to Float.
            disabled = fragment.cameraVM.temperatureDisabled.value as Boolean
            temperature = fragment.cameraVM.temperatureValue.value.toFloat()
        }
        // create render request & render
        val maxDimension = max(bitmap.width, bitmap.height)
        // If the longer side exceeds the GL texture limit, the bitmap is scaled down uniformly.
        // For example, 8000x6000 with a 4096 limit gives downScale 1.953 and an input of
        // 4096x3072.
        val maxSize = BufferUtil.maxTextureSize(true)
        val inputBitmap: Bitmap
        if (maxDimension > maxSize) {
            val downScale = maxDimension.toFloat() / maxSize
            inputBitmap = AppHelpers.scaleBitmap(
                bitmap,
                (bitmap.width / downScale).toInt(),
                (bitmap.height / downScale).toInt(),
            )
        } else {
            inputBitmap = bitmap
        }
        val inputTexture = GLTexture(inputBitmap)
        val request = RenderRequest(
            inputTexture,
            inputTexture,
            inputBitmap.width,
            inputBitmap.height,
        ).apply {
            extras["is_photo"] = true
        }
        // This runs after the texture is built and before apply. When no downscale happened,
        // inputBitmap is the same object as the incoming bitmap.
        AppHelpers.recycleBitmap(inputBitmap)
        val renderedFrame = effect.apply(request)
        // read result
        var resultBitmap = renderedFrame.texture.toBitmap(false)
        // scale
        val actualScale = max(resultBitmap.width, resultBitmap.height)
            .toFloat() / (fragment.cameraVM.selectedCamera.value as AnalogCamera).maxSize
        // The longer side is capped at the selected camera's maxSize. For example, a 4096x3072
        // result with maxSize 2048 gives actualScale 2 and 2048x1536, and the larger bitmap is
        // recycled.
        if (actualScale > 1f) {
            val scaledResultBitmap = AppHelpers.scaleBitmap(
                resultBitmap,
                (resultBitmap.width / actualScale).roundToInt(),
                (resultBitmap.height / actualScale).roundToInt()
            )
            resultBitmap.recycle()
            resultBitmap = scaledResultBitmap
        }
        // release
        renderedFrame.release()
        // The frame, chain and FBOs are released and the GL thread flushed before resume, so the
        // caller receives the bitmap only after GL cleanup.
        effect.release()
        glFboManager.release()
        glThread.flushFrame()
        resultBm.resume(resultBitmap)
    }
}
