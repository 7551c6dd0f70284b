/*
 * Builds the GL recording pipeline for one encoder Surface. It generates a texture that the
 * camera's SurfaceTexture writes into and makes a preview window surface on the shared EGL core.
 * It then makes the encoder Surface's window surface current on the render thread. Next it nests a
 * fixed list of passes, all sharing one FboManager, into a ChainedEffect. Each pass is looked up
 * by its key and set from the capture's fields. The manager and chain are stored last for
 * releaseResourcesCoroutine2 to free.
 */
package com.prilaren.camcorder.camerakit.videocapture

import android.graphics.SurfaceTexture
import android.opengl.GLES20
import android.view.Surface
import com.prilaren.camcorder.beauty.BeautyTransformation
import com.prilaren.camcorder.frame.CameraFrameRenderer
import com.prilaren.camcorder.frame.FrameRenderConfigLoader
import com.prilaren.camcorder.reshape.FaceReshapeFilter2
import com.prilaren.camcorder.specialeffect.SpecialEffectConfigLoader
import com.prilaren.camcorder.specialeffect.SpecialEffectFilter
import app.device.DeviceCompat
import app.render2.AspectFitPass
import app.render2.BlurPass
import app.render2.FaceDetectPass
import app.render2.FadeFilterPass
import app.render2.GlFilterPass
import app.render2.PassthroughPass
import app.render2.TemperaturePass
import app.render2.TimeTagPass
import app.render2.UpsideDownFilterPass
import app.gl.texture.FboManager
import app.rotation.BufferUtil
import app.effect2.ChainedEffect
import effect.preset.EffectRenderer
import effect.preset.PresetLoader

internal suspend fun FixVideoCapture.setupPipelineCoroutine2(surface: Surface) {
    // setup gl
    val texIds = IntArray(1)
    GLES20.glGenTextures(1, texIds, 0)
    // releaseResourcesCoroutine2 deletes this texture id and then resets it to -1.
    cameraTextureId = texIds[0]
    cameraSurfaceTexture = SurfaceTexture(cameraTextureId).also {
        // The camera's buffers take the video size, not the preview or display size.
        it.setDefaultBufferSize(videoWidth, videoHeight)
    }
    // shareEglCore must already be set, or the !! throws before any pipeline exists.
    eglSurface = shareEglCore!!.createWindowSurface(cameraSurfaceTexture)
    cameraSurfaceTexture!!.setOnFrameAvailableListener(
        FrameAvailableDispatcher(
            this,
            1
        )
    )
    encoderEglSurface = glRenderThread.glCore.createWindowSurface(surface)
    // After this call, GL work on this thread draws into the encoder's input Surface.
    glRenderThread.makeCurrent(encoderEglSurface)

    // create pipeline
    val fboManager = FboManager()
    // Each line wraps the chain so far in a new ChainedEffect, so the passes stay in listing order
    // from FadeFilterPass to PassthroughPass. UpsideDownFilterPass is listed twice.
    var effect = ChainedEffect(FadeFilterPass(fboManager), GlFilterPass(fboManager))
    effect = ChainedEffect(effect, TimeTagPass(fboManager))
    effect = ChainedEffect(effect, BlurPass(fboManager))
    effect = ChainedEffect(effect, FaceDetectPass(fboManager))
    effect = ChainedEffect(effect, BeautyTransformation(fboManager, 2))
    effect = ChainedEffect(effect, FaceReshapeFilter2(fboManager, 2))
    effect = ChainedEffect(effect, TemperaturePass(fboManager))
    effect = ChainedEffect(effect, UpsideDownFilterPass(fboManager))
    effect = ChainedEffect(effect, SpecialEffectFilter(fboManager))
    effect = ChainedEffect(effect, EffectRenderer(fboManager))
    effect = ChainedEffect(effect, CameraFrameRenderer(fboManager))
    effect = ChainedEffect(effect, UpsideDownFilterPass(fboManager))
    effect = ChainedEffect(effect, AspectFitPass(fboManager))
    effect = ChainedEffect(effect, PassthroughPass(fboManager))

    // filter config
    (effect.find(EffectRenderer.KEY) as EffectRenderer?)?.apply {
        setEffect(PresetLoader.resolveEffectOrDefault(analogCamera, false, 6))
        setFrameConfig(FrameRenderConfigLoader.getConfig(frameItem))
        enabled = true
    }

    (effect.find(CameraFrameRenderer.KEY) as CameraFrameRenderer?)?.apply {
        setConfig(FrameRenderConfigLoader.getConfig(frameItem))
        // A frame item whose id contains "default_frame", such as "default_frame_2", leaves this
        // renderer off.
        enabled = !frameItem.id.contains("default_frame")
    }

    (effect.find(SpecialEffectFilter.KEY) as SpecialEffectFilter?)?.apply {
        setConfig(SpecialEffectConfigLoader.loadConfig(specialEffectItem))
    }

    (effect.find(AspectFitPass.KEY) as AspectFitPass?)?.apply {
        width = getVideoSize().width
        height = getVideoSize().height
    }

    (effect.find(BeautyTransformation.KEY) as BeautyTransformation?)?.apply {
        enabled = beautyEnabled
        // In special mode smoothing, whitening, blush and slimming are zero, but makeupLevel is
        // 0.2 in both modes.
        if (DeviceCompat.isSpecialMode) {
            smoothLevel = 0.0f
            whitenLevel = 0.0f
            blushLevel = 0.0f
            slimLevel = 0.0f

        } else {
            smoothLevel = 0.35f
            whitenLevel = 0.25f
            blushLevel = 0.2f
            slimLevel = 0.1f
        }
        makeupLevel = 0.2f

    }

    (effect.find(FaceReshapeFilter2.KEY) as FaceReshapeFilter2?)?.apply {
        enabled = true
        val landmarkBuffer = landmarkData
        // The buffer is always cleared, so with beauty off the reshape pass stays enabled but has
        // no values set.
        landmarkBuffer.reset()
        if (beautyEnabled) {
            landmarkBuffer.currentIndex = 0
            landmarkBuffer.setValue(0.55f, 0)
            landmarkBuffer.setValue(0.54f, 400)
            landmarkBuffer.setValue(0.55f, 407)
            // Outside special mode six more entries are written after the three written above.
            if (!DeviceCompat.isSpecialMode) {
                landmarkBuffer.setValue(0.625f, 107)
                landmarkBuffer.setValue(0.575f, 200)
                landmarkBuffer.setValue(0.575f, 201)
                landmarkBuffer.setValue(0.575f, 203)
                landmarkBuffer.setValue(0.55f, 204)
                landmarkBuffer.setValue(0.4f, 300)
            }
        }
    }

    (effect.find(TemperaturePass.KEY) as TemperaturePass?)?.apply {
        disabled = temperatureDisabled
        temperature = colorTemperature
    }

    // camera rotation
    when (rotationDegrees) {
        90 -> (effect.find(GlFilterPass.KEY) as GlFilterPass?)?.transformMatrix =
            BufferUtil.TEXTURE_ROT_90_MATRIX
        180 -> (effect.find(GlFilterPass.KEY) as GlFilterPass?)?.transformMatrix =
            BufferUtil.TEXTURE_ROT_180_MATRIX
        270 -> (effect.find(GlFilterPass.KEY) as GlFilterPass?)?.transformMatrix =
            BufferUtil.TEXTURE_ROT_270_MATRIX
    }

    // These fields are assigned only after every pass is built and configured.
    this.fboManager = fboManager
    this.effectChain = effect
}
