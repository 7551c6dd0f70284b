/*
 * Rebuilds the preview's GL output for a new window SurfaceTexture on the render thread. It swaps
 * the EGL window surface, makes it current and frees the old resources. It then creates an
 * external OES texture that the camera writes into through a new SurfaceTexture and Surface. Next
 * it builds one shared FboManager and two effect chains, a long one for preview and a short one
 * for capture. Last, it publishes the SurfaceTexture and posts a PreviewTask to the main thread
 * when a callback is set.
 */
package com.prilaren.camcorder.camerakit.view

import android.graphics.SurfaceTexture
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.view.Surface
import com.prilaren.camcorder.beauty.BeautyTransformation
import com.prilaren.camcorder.gl.GlRenderThread
import com.prilaren.camcorder.reshape.FaceReshapeFilter2
import com.prilaren.utils.ThreadUtil
import app.effect2.ChainedEffect
import app.gl.texture.FboManager
import javax.microedition.khronos.opengles.GL10
import kotlinx.coroutines.CoroutineScope
import app.render2.BlurPass
import app.render2.FaceDetectPass
import app.render2.FadeFilterPass
import app.render2.OverlayTexturePass
import app.render2.PassthroughPass
import app.render2.TemperaturePass

class SurfaceInitializer(
    private val view: CustomPreview,
    private val surface: SurfaceTexture,
    private val width: Int,
    private val height: Int
) : suspend (GlRenderThread, CoroutineScope) -> Unit {

    override suspend operator fun invoke(glThread: GlRenderThread, scope: CoroutineScope) {
        val view = this.view
        // 释放旧的egl
        glThread.releaseSurface(view.eglSurface)
        // 创建新的egl
        view.eglSurface = glThread.glCore.createWindowSurface(surface)
        // 切换context
        glThread.makeCurrent(view.eglSurface)
        // 释放其他gl资源
        view.releaseSurfaces()
        val textures = IntArray(1)
        GLES20.glGenTextures(1, textures, 0)
        // Camera frames arrive as an external OES texture, so it is bound to
        // GL_TEXTURE_EXTERNAL_OES with linear filtering and edge clamping.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0])
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR.toFloat())
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR.toFloat())
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE)
        // Reads and discards any pending GL error left by the setup calls.
        GLES20.glGetError()
        view.textureId = textures[0]
        // 基于新纹理创建相机输出的SurfaceTexture
        val texture = SurfaceTexture(view.textureId)
        texture.setOnFrameAvailableListener(view)
        val bufferWidth = view.bufferWidth.toInt()
        val bufferHeight = view.bufferHeight.toInt()
        // The buffer size is set only when both dimensions are positive; otherwise the
        // SurfaceTexture keeps its default size.
        if (bufferWidth > 0 && bufferHeight > 0) {
            texture.setDefaultBufferSize(bufferWidth, bufferHeight)
        }
        view.surface = Surface(texture)
        // This one FboManager is shared by every pass in both chains, and CaptureFrame's blur
        // framebuffers also come from it.
        val fboManager = FboManager()
        view.fboManager = fboManager
        // pipeline
        view.previewPipeline = ChainedEffect(
            ChainedEffect(
                ChainedEffect(
                    ChainedEffect(
                        ChainedEffect(
                            ChainedEffect(
                                ChainedEffect(FadeFilterPass(fboManager), BlurPass(fboManager)),
                                FaceDetectPass(fboManager)
                            ),
                            BeautyTransformation(view.fboManager, 2)
                        ),
                        FaceReshapeFilter2(view.fboManager, 2)
                    ),
                    TemperaturePass(view.fboManager)
                ),
                OverlayTexturePass(view.fboManager)
            ),
            PassthroughPass(view.fboManager)
        )

        // The capture chain has only fade, blur and temperature, as separate pass instances on the
        // same FboManager.
        view.capturePipeline = ChainedEffect(
            ChainedEffect(FadeFilterPass(view.fboManager), BlurPass(view.fboManager)),
            TemperaturePass(view.fboManager)
        )

        // SurfaceTexture
        view.surfaceTexture = texture

        val callback = view.callback
        if (callback != null) {
            // The callback must be a PreviewCallbackAdapter, or the cast throws.
            val host = (callback as PreviewCallbackAdapter).host
            ThreadUtil.runOnMain(PreviewTask(host, 1))
        }
    }
}
