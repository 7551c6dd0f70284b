/*
 * Creates a GL texture wrapped in a SurfaceTexture for the camera to draw into, and makes an EGL
 * window surface over the encoder's input surface current. It then builds one nested chain of
 * render passes that all share a single FboManager. Each pass is looked up by key and set from the
 * capture's fields: effect preset, frame, special effect, output size, face settings, temperature
 * and sensor rotation. The SurfaceTexture gets the preview buffer size and a frame listener. Only
 * after that are fboManager, surfaceTexture and effectPipeline stored on the capture.
 */
package com.prilaren.camcorder.camerakit.videocapture

import android.graphics.SurfaceTexture
import android.opengl.GLES20
import android.view.Surface
import androidx.camera.core.impl.ImmediateSurface
import app.device.DeviceCompat
import app.effect2.ChainedEffect
import app.gl.texture.FboManager
import app.render2.AspectFitPass
import app.render2.BlurPass
import app.render2.FadeFilterPass
import app.render2.FaceDetectPass
import app.render2.GlFilterPass
import app.render2.PassthroughPass
import app.render2.TemperaturePass
import app.render2.TimeTagPass
import app.render2.UpsideDownFilterPass
import app.rotation.BufferUtil
import com.prilaren.camcorder.beauty.BeautyTransformation
import com.prilaren.camcorder.frame.CameraFrameRenderer
import com.prilaren.camcorder.frame.FrameRenderConfigLoader
import com.prilaren.camcorder.reshape.FaceReshapeFilter2
import com.prilaren.camcorder.specialeffect.SpecialEffectConfigLoader
import com.prilaren.camcorder.specialeffect.SpecialEffectFilter
import effect.preset.EffectRenderer
import effect.preset.PresetLoader

internal suspend fun CustomVideoCapture.setupPipeline(encodeSurface: Surface) {
    // surface texture
    val textures = IntArray(1)
    // glGenTextures needs a current GL context on the calling thread; the new id becomes the
    // SurfaceTexture's texture.
    GLES20.glGenTextures(1, textures, 0)
    oesTextureId = textures[0]
    val surfaceTexture = SurfaceTexture(oesTextureId)
    cameraSurface = ImmediateSurface(Surface(surfaceTexture))
    // eglSurface
    eglSurface = glThread.glCore.createWindowSurface(encodeSurface)
    // Binds the GL context to the encoder surface, so later drawing on this thread goes to the
    // encoder input.
    glThread.makeCurrent(eglSurface)
    // effect pipeline
    val fboManager = FboManager()
    // Each .let wraps the chain built so far with one more pass, giving a left-nested chain;
    // UpsideDownFilterPass is added twice.
    val root = ChainedEffect(FadeFilterPass(fboManager), GlFilterPass(fboManager))
        .let { ChainedEffect(it, TimeTagPass(fboManager)) }
        .let { ChainedEffect(it, BlurPass(fboManager)) }
        .let { ChainedEffect(it, FaceDetectPass(fboManager)) }
        .let { ChainedEffect(it, BeautyTransformation(fboManager, 2)) }
        .let { ChainedEffect(it, FaceReshapeFilter2(fboManager, 2)) }
        .let { ChainedEffect(it, TemperaturePass(fboManager)) }
        .let { ChainedEffect(it, UpsideDownFilterPass(fboManager)) }
        .let { ChainedEffect(it, SpecialEffectFilter(fboManager)) }
        .let { ChainedEffect(it, EffectRenderer(fboManager)) }
        .let { ChainedEffect(it, CameraFrameRenderer(fboManager)) }
        .let { ChainedEffect(it, UpsideDownFilterPass(fboManager)) }
        .let { ChainedEffect(it, AspectFitPass(fboManager)) }
        .let { ChainedEffect(it, PassthroughPass(fboManager)) }
    // find returns a nullable pass, so a missing key skips its block without error.
    root.find(EffectRenderer.renderKey)?.let {
        (it as EffectRenderer).apply {
            setEffect(PresetLoader.resolveEffectOrDefault(analogCamera, false, 6))
            setFrameConfig(FrameRenderConfigLoader.getConfig(frame))
            slideMode = true
        }
    }
    root.find(CameraFrameRenderer.KEY)?.let {
        (it as CameraFrameRenderer).apply {
            setConfig(FrameRenderConfigLoader.getConfig(frame))
            // The frame overlay is off whenever the frame id contains "default_frame", for example
            // "default_frame_1".
            enabled = !frame.id.contains("default_frame")
        }
    }
    root.find(SpecialEffectFilter.KEY)?.let {
        (it as SpecialEffectFilter).apply {
            setConfig(SpecialEffectConfigLoader.loadConfig(specialEffect))
        }
    }
    root.find(AspectFitPass.KEY)?.let {
        val aspectFitPass = (it as AspectFitPass)
        aspectFitPass.width = outputSize.width
        aspectFitPass.height = outputSize.height
    }
    root.find(BeautyTransformation.KEY)?.let {
        (it as BeautyTransformation).apply {
            enabled = faceEnabled
            // Special mode zeroes all four levels, but makeupLevel stays 0.2 either way, and
            // enabled still follows faceEnabled.
            if (DeviceCompat.isSpecialMode) {
                beautifyLevel = 0f
                whiteLevel = 0f
                blushLevel = 0f
                thinLevel = 0f
            } else {
                beautifyLevel = 0.35f
                whiteLevel = 0.25f
                blushLevel = 0.2f
                thinLevel = 0.1f
            }
            makeupLevel = 0.2f
        }
    }
    root.find(FaceReshapeFilter2.cacheKey)?.let {
        (it as FaceReshapeFilter2).apply {
            // The pass is always enabled, but after reset its landmark values are set only when
            // faceEnabled; special mode keeps only the first three.
            enabled = true
            landmarkData.apply {
                reset()
                if (faceEnabled) {
                    mode = 0
                    setValue(0.550f, 0)
                    setValue(0.540f, 400)
                    setValue(0.550f, 407)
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
    }
    root.find(TemperaturePass.KEY)?.let {
        (it as TemperaturePass).apply {
            disabled = temperatureDisabled
            temperature = this@setupPipeline.temperature
        }
    }
    // Only 90, 180 and 270 put a rotation matrix on the GlFilterPass; 0 or any other value leaves
    // its transform as constructed.
    if (sensorRotation == 90) {
        val rotatePass = root.find(GlFilterPass.key) as GlFilterPass?
        rotatePass?.transformMatrix = BufferUtil.TEXTURE_ROT_90_MATRIX
    } else if (sensorRotation == 180) {
        val rotatePass = root.find(GlFilterPass.key) as GlFilterPass?
        rotatePass?.transformMatrix = BufferUtil.TEXTURE_ROT_180_MATRIX
    } else if (sensorRotation == 270) {
        val rotatePass = root.find(GlFilterPass.key) as GlFilterPass?
        rotatePass?.transformMatrix = BufferUtil.TEXTURE_ROT_270_MATRIX
    }

    // The camera buffer takes the preview size, while outputSize goes only to the AspectFitPass.
    surfaceTexture.setDefaultBufferSize(previewWidth, previewHeight)

    surfaceTexture.setOnFrameAvailableListener(FrameAvailableDispatcher(this, 0))

    // cameraSurface, oesTextureId and eglSurface were stored earlier, so a failure before this
    // point leaves only those set.
    this.fboManager = fboManager
    this.surfaceTexture = surfaceTexture
    this.effectPipeline = root
}
