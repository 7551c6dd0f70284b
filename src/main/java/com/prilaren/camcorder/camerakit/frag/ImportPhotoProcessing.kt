/*
 * Runs an imported bitmap through crop, blur, temperature and aspect-fit GPU passes on the render
 * thread and hands the result back through the continuation. The target aspect comes from the
 * preview size, and each pass found by key is configured from fitSize and view-model values before
 * rendering. The source is capped at the maximum texture size, and the output is capped at the
 * analog camera's maxSize. One FboManager backs all passes, and the frame, every pass and the
 * manager are released before flushFrame and resume.
 */
package com.prilaren.camcorder.camerakit.frag

import android.graphics.Bitmap
import kotlin.math.roundToInt
import com.google.common.collect.AppHelpers
import com.prilaren.camcorder.gl.GlRenderThread
import com.prilaren.utils.AppUtils
import app.rotation.BufferUtil
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import app.frame.RenderRequest
import app.render2.AspectFitPass
import app.render2.BlurPass
import app.render2.GlCropPass
import app.render2.TemperaturePass
import app.gl.texture.FboManager
import app.gl.texture.GLTexture
import kotlin.coroutines.resume
import kotlin.math.max

internal suspend fun GlRenderThread.ImportPhotoProcessing(fragment: ImportPhotoCameraFragment, bitmap: Bitmap, resultBm: CancellableContinuation<Bitmap>, scope: CoroutineScope) {
    // Preview width over height, with the sides swapped when isLandscape is set: a 1080x1920
    // preview gives 0.5625 in portrait and about 1.778 in landscape.
    val aspectRatio = if (fragment.cameraVM.isLandscape.value) fragment.cameraVM.previewSize.h.toFloat() / fragment.cameraVM.previewSize.w
    else fragment.cameraVM.previewSize.w.toFloat() / fragment.cameraVM.previewSize.h
    // The crop region below is a box of fitSize, centered and normalized to the bitmap: for a
    // 4000x3000 bitmap and a fitSize of 1687.5x3000, left is (4000-1687.5)/2/4000 ≈ 0.289, right ≈
    // 0.711, top 0 and bottom 1.
    val fitSize = com.prilaren.utils.SizeUtil.adjustToAspect(bitmap.width, bitmap.height, aspectRatio)

    // All four passes share this manager, so it is released only after every pass.
    val fboManager = FboManager()
    val cropPass = GlCropPass(fboManager)
    val blurPass = BlurPass(fboManager)
    val temperaturePass = TemperaturePass(fboManager)
    val aspectFitPass = AspectFitPass(fboManager)

    // Crop region centered on the bitmap, normalized to 0..1
    ((cropPass.find(GlCropPass.key) ?: blurPass.find(GlCropPass.key) ?: temperaturePass.find(GlCropPass.key) ?: aspectFitPass.find(GlCropPass.key)) as GlCropPass?)?.let { pass ->
        pass.region?.set(
            (bitmap.width - fitSize[0]) / 2f / bitmap.width,
            (bitmap.height - fitSize[1]) / 2f / bitmap.height,
            (bitmap.width + fitSize[0]) / 2f / bitmap.width,
            (bitmap.height + fitSize[1]) / 2f / bitmap.height,
        )
    }

    ((cropPass.find(BlurPass.KEY) ?: blurPass.find(BlurPass.KEY) ?: temperaturePass.find(BlurPass.KEY) ?: aspectFitPass.find(BlurPass.KEY)) as BlurPass?)?.let { pass ->
        pass.scale = CameraFragment.displayScale
    }

    ((cropPass.find(AspectFitPass.KEY) ?: blurPass.find(AspectFitPass.KEY) ?: temperaturePass.find(AspectFitPass.KEY) ?: aspectFitPass.find(AspectFitPass.KEY)) as AspectFitPass?)?.let { pass ->
        pass.width = fitSize[0].roundToInt()
        // The aspect-fit output size is fitSize rounded to whole pixels.
        pass.height = fitSize[1].roundToInt()
    }

    ((cropPass.find(TemperaturePass.KEY) ?: blurPass.find(TemperaturePass.KEY) ?: temperaturePass.find(TemperaturePass.KEY) ?: aspectFitPass.find(TemperaturePass.KEY)) as TemperaturePass?)?.let { pass ->
        pass.disabled = fragment.cameraVM.disabledFlow.value
        // Disabled state and temperature are read once from the current flow values, so later
        // changes do not affect this import.
        pass.temperature = fragment.cameraVM.temperatureFlow.value.toFloat()
    }

    // Downscale the source so it fits into the maximum texture size
    val maxSize = BufferUtil.maxTextureSize(true)
    val max = max(bitmap.width, bitmap.height)
    val bitmap1 = if (max > maxSize) {
        // Here ratio is above 1, so dividing by it brings the longer side down to maxSize: an
        // 8000x6000 bitmap with a maxSize of 4096 gives a ratio of 1.953125 and a size of
        // 4096x3072.
        val ratio = max / maxSize.toFloat()
        AppHelpers.scaleBitmap(bitmap, (bitmap.width / ratio).toInt(), (bitmap.height / ratio).toInt())
    } else {
        bitmap
    }

    val texture = GLTexture(bitmap1)
    // The one texture fills both texture slots of the request, which is sized to the bitmap that
    // may have been downscaled.
    val request = RenderRequest(texture, texture, bitmap1.width, bitmap1.height).also {
        it.extras["is_photo"] = true
    }

    // bitmap1 is recycled right after the GLTexture is built from it and before any pass runs.
    AppHelpers.recycleBitmap(bitmap1)

    // The calls nest, so crop runs first, then blur, temperature and aspect fit, each taking the
    // previous result.
    val frame = aspectFitPass.apply(temperaturePass.apply(blurPass.apply(cropPass.apply(request))))

    var bm = frame.texture.toBitmap(false)

    // This is a second cap, from the analog camera's maxSize: a 3000x1687 result with a maxSize of
    // 2000 gives a ratio of 1.5 and a size of 2000x1125; a ratio of 1 or below keeps bm unchanged.
    val ratio = max(bm.width, bm.height).toFloat() / fragment.cameraVM.analogCameraFlow.value.maxSize
    if (ratio > 1f) {
        val scaled = AppHelpers.scaleBitmap(bm, (bm.width / ratio).roundToInt(), (bm.height / ratio).roundToInt())
        // The unscaled readback is recycled only after the scaled copy exists.
        bm.recycle()
        bm = scaled
    }

    // Release comes after the readback, because bm is read from frame.texture.
    frame.release()
    cropPass.release()
    blurPass.release()
    temperaturePass.release()
    aspectFitPass.release()
    fboManager.release()

    flushFrame()
    // The caller is resumed with bm only after every release and flushFrame.
    resultBm.resume(bm)
}
