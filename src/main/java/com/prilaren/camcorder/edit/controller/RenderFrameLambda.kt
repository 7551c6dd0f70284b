/*
 * Renders one preview frame of the photo being edited. The first call builds a chain of GL passes
 * that share one FboManager. Every call then pushes the current transform, camera and frame
 * settings into those passes, reloads and uploads the source bitmap when asked, runs the chain and
 * draws the result to the window. The PreviewRenderer holds the state: dirty turns off the effect,
 * frame and beauty passes and leaves the reshape values empty, invalid asks for one motion-blur
 * reset, and initialized asks for a fresh decode and upload.
 */
package com.prilaren.camcorder.edit.controller

import android.graphics.Bitmap
import android.opengl.EGL14
import android.opengl.GLES20
import androidx.exifinterface.media.ExifInterface
import app.device.DeviceCompat
import app.effect2.ChainedEffect
import app.gl.filter.FilterRenderer
import app.gl.texture.FboManager
import app.gl.texture.GLTexture
import app.render2.FaceDetectPass
import app.render2.GlCropPass
import app.render2.UpsideDownFilterPass
import app.frame.RenderRequest
import com.alibaba.android.mnnkit.actor.FaceDetector
import com.google.common.collect.AppHelpers
import com.prilaren.camcorder.beauty.BeautyTransformation
import com.prilaren.camcorder.camerakit.frame.manager.FrameManager
import com.prilaren.camcorder.camerakit.manager.CameraManager
import com.prilaren.camcorder.frame.CameraFrameRenderer
import com.prilaren.camcorder.frame.FrameRenderConfigLoader
import com.prilaren.camcorder.gl.GlRenderThread
import com.prilaren.camcorder.model.frame.CameraFrame
import com.prilaren.camcorder.reshape.FaceReshapeFilter2
import effect.preset.EffectRenderer
import effect.preset.PresetLoader
import kotlinx.coroutines.CoroutineScope

/**
 * The actual frame rendering logic executed on the GL render thread
 */
class RenderFrameLambda(private val renderer: PreviewRenderer) : suspend (GlRenderThread, CoroutineScope) -> Unit {
    override suspend fun invoke(renderThread: GlRenderThread, scope: CoroutineScope) {
        // frameRenderer serves as the built flag. The chain is created once, in the order crop,
        // upside-down, face detect, beauty, reshape, upside-down, effect, frame, upside-down, with
        // each ChainedEffect wrapping the chain so far and the next pass.
        if (renderer.frameRenderer == null) {
            val manager = FboManager()
            val crop = GlCropPass(manager)
            val updown = UpsideDownFilterPass(manager)
            val cCrop = ChainedEffect(crop, updown)

            val faceMode = FaceDetector.FaceDetectMode.MOBILE_DETECT_MODE_IMAGE
            val face = FaceDetectPass(manager, faceMode)
            val cFace = ChainedEffect(cCrop, face)

            val beauty = BeautyTransformation(manager, 32)
            val cBeauty = ChainedEffect(cFace, beauty)

            val reshape = FaceReshapeFilter2(manager, 32)
            val cReshape = ChainedEffect(cBeauty, reshape)

            val down2 = UpsideDownFilterPass(manager)
            val cDown = ChainedEffect(cReshape, down2)

            val effect = EffectRenderer(manager)
            val cEffect = ChainedEffect(cDown, effect)

            val frame = CameraFrameRenderer(manager)
            val cFrame = ChainedEffect(cEffect, frame)

            val up2 = UpsideDownFilterPass(manager)
            val cUp = ChainedEffect(cFrame, up2)

            renderer.player = cUp
            renderer.filterRenderer = FilterRenderer()
            renderer.frameRenderer = manager
        }

        val transform = renderer.transform
        val cameraId = transform.cameraId
        val camera = CameraManager.getCameraById(cameraId)
        val frameId = transform.frameId
        // An unknown frame id falls back to CameraFrame.noneFrame, so the config lookups below are
        // always given a frame.
        val frame = FrameManager.findFrameById(frameId) ?: CameraFrame.noneFrame

        // 更新裁剪参数
        val player = renderer.player
        if (player != null) {
            // Each pass is found by its key; when no pass with that key is in the chain, its
            // settings are skipped for this frame.
            val cropPass = player.find(GlCropPass.key) as GlCropPass?
            if (cropPass != null) {
                cropPass.region?.set(transform.cropRect)
            }
        }

        // 更新Effect配置
        val player2 = renderer.player
        if (player2 != null) {
            val effectRenderer = player2.find(EffectRenderer.renderKey) as EffectRenderer?
            if (effectRenderer != null) {
                // invalid is used up here: the motion blur is reset once and the flag is cleared,
                // so later frames do not reset it again.
                if (renderer.invalid) {
                    effectRenderer.resetMotionBurr()
                    renderer.invalid = false
                }
                effectRenderer.enabled = !renderer.dirty
                effectRenderer.setFrameConfig(FrameRenderConfigLoader.getConfig(frame))
                val effect = PresetLoader.resolveEffectOrDefault(camera, true, 2)
                effectRenderer.setEffect(effect)
            }
        }

        // 更新Frame配置
        val player3 = renderer.player
        if (player3 != null) {
            val frameRenderer = player3.find(CameraFrameRenderer.KEY) as CameraFrameRenderer?
            if (frameRenderer != null) {
                // The frame overlay also stays off for any frame id containing "default_frame",
                // even when not dirty.
                frameRenderer.enabled = !renderer.dirty && !frameId.contains("default_frame")
                frameRenderer.setConfig(FrameRenderConfigLoader.getConfig(frame))
            }
        }

        // 更新美颜配置
        val player4 = renderer.player
        if (player4 != null) {
            val beauty = player4.find(BeautyTransformation.KEY) as BeautyTransformation?
            if (beauty != null) {
                beauty.enabled = !renderer.dirty && transform.enabled
                // Special mode zeroes the four skin levels. Makeup is 0.2 in both cases, and
                // enabled still depends on dirty and transform.enabled.
                if (DeviceCompat.isSpecialMode) {
                    beauty.smoothLevel = 0f
                    beauty.whitenLevel = 0f
                    beauty.blushLevel = 0f
                    beauty.slimLevel = 0f
                } else {
                    beauty.smoothLevel = 0.35f
                    beauty.whitenLevel = 0.25f
                    beauty.blushLevel = 0.2f
                    beauty.slimLevel = 0.1f
                }
                beauty.makeupLevel = 0.2f
            }
        }

        // 更新美型配置
        val player5 = renderer.player
        if (player5 != null) {
            val reshape = player5.find(FaceReshapeFilter2.cacheKey) as FaceReshapeFilter2?
            if (reshape != null) {
                reshape.enabled = true
                val data = reshape.landmarkData
                // The landmark data is cleared on every frame and refilled only when not dirty and
                // the transform is enabled, so the pass stays enabled but holds no values
                // otherwise. Special mode keeps only the first three entries.
                data.reset()
                if (!renderer.dirty && transform.enabled) {
                    data.lastIndex = 0
                    data.setValue(0.55f, 0)
                    data.setValue(0.54f, 400)
                    data.setValue(0.55f, 407)
                    if (!DeviceCompat.isSpecialMode) {
                        data.setValue(0.625f, 107)
                        data.setValue(0.575f, 200)
                        data.setValue(0.575f, 201)
                        data.setValue(0.575f, 203)
                        data.setValue(0.55f, 204)
                        data.setValue(0.4f, 300)
                    }
                }
            }
        }

        renderer.filterRenderer?.setBuffers(renderer.vertices, renderer.texCoords)

        // 如果需要重新加载Bitmap
        if (renderer.initialized) {
            // If a reload is pending but there is no metadata, the whole call returns, so nothing
            // is drawn or swapped until metadata is set.
            val metadata = renderer.metadata ?: return
            AppHelpers.releaseBitmap(renderer.frameBitmap)
            val path = metadata.filePath
            val bitmap = AppHelpers.decodeUpright(path, 0f)
            var flipped: Bitmap? = bitmap
            var exif: ExifInterface? = null
            // A failed EXIF read is ignored, and the bitmap is then kept as decoded, with no flip.
            try {
                exif = ExifInterface(path)
            } catch (_: Exception) {
            }
            if (exif != null) {
                val orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
                )
                flipped = when (orientation) {
                    // Horizontal flip uses AppHelpers.flipHorizontal, and vertical, transpose and
                    // transverse use AppHelpers.flipVertical. Every other orientation, rotations
                    // included, keeps the decoded bitmap.
                    ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> AppHelpers.flipHorizontal(bitmap)
                    ExifInterface.ORIENTATION_FLIP_VERTICAL,
                    ExifInterface.ORIENTATION_TRANSPOSE,
                    ExifInterface.ORIENTATION_TRANSVERSE -> AppHelpers.flipVertical(bitmap)
                    else -> bitmap
                }
                // When flipping returned a different bitmap, the decoded one is recycled, so only
                // the flipped copy is stored in frameBitmap.
                if (bitmap != flipped) {
                    bitmap.recycle()
                }
            }
            renderer.frameBitmap = flipped
        }
        // The texture is rebuilt after a reload or when none exists yet. initialized is cleared
        // only after a live bitmap has been uploaded, so a missing or recycled bitmap leaves the
        // reload pending for the next call.
        if (renderer.initialized || renderer.frameOutput == null) {
            val bitmap = renderer.frameBitmap
            if (bitmap != null && !bitmap.isRecycled) {
                renderer.frameOutput?.release()
                renderer.frameOutput = GLTexture(bitmap)
                renderer.initialized = false
            }
        }

        val frameOutput = renderer.frameOutput
        if (frameOutput != null) {
            // The same texture is both the input and the output of the request; the input side
            // uses the handle returned by retain().
            val input = frameOutput.retain()
            val request = RenderRequest(input, frameOutput, frameOutput.width, frameOutput.height)
            val player6 = renderer.player
            val intermediate = player6!!.apply(request)

            // 渲染结果到屏幕
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
            // The result is drawn to the window: the default framebuffer is bound, the texture is
            // unbound, and the surface is cleared to clearColor at full alpha and sized to the
            // surface before the chain's texture is drawn.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
            val color = renderer.clearColor
            GLES20.glClearColor(color[0], color[1], color[2], 1f)
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
            GLES20.glViewport(0, 0, renderer.surfaceWidth, renderer.surfaceHeight)
            val filter = renderer.filterRenderer
            filter!!.drawTexture(intermediate.texture)
            // The chain's intermediate result is released as soon as it has been drawn and is not
            // kept between frames.
            intermediate.release()

            // 交换缓冲
            val glRenderer = renderer.glRenderer
            // Buffers are swapped only when a GL renderer exists and has a current surface;
            // otherwise the swap is skipped.
            if (glRenderer != null && glRenderer.currentSurface != null) {
                val glCore = glRenderer.glCore
                val surface = glRenderer.currentSurface
                EGL14.eglSwapBuffers(glCore.display, surface)
            }
        }
    }
}
