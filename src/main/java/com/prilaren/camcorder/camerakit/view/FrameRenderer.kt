/*
 * Draws one preview frame on the GL render thread. It latches the newest camera image into the
 * SurfaceTexture and may refresh the transform matrix. While a recording is active, it first
 * renders the pipeline at video size into the encoder surface and then switches back. Last, it
 * renders the preview pipeline at preview size and swaps the thread's current window surface.
 */
package com.prilaren.camcorder.camerakit.view

import android.opengl.EGL14
import android.opengl.GLES20
import com.prilaren.camcorder.gl.GlRenderThread
import kotlinx.coroutines.CoroutineScope

class FrameRenderer(private val view: CustomPreview) : suspend (GlRenderThread, CoroutineScope) -> Unit {

    // 取帧绘制
    override suspend operator fun invoke(glThread: GlRenderThread, scope: CoroutineScope) {
        if (view.pausePreview) {
            // 预览暂停时不绘制
            return
        }
        // Returns without drawing until a SurfaceTexture has been set on the view.
        val st = view.surfaceTexture ?: return
        // A failing updateTexImage or matrix read is only logged, and drawing goes on with the
        // texture's last contents.
        try {
            st.updateTexImage()
            // 矩阵
            if (!CustomPreview.needUseStaticMatrixOf(view)) {
                st.getTransformMatrix(view.transformMatrix)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val recordCallback = view.recordCallback
        if (recordCallback != null) {
            val adapter = recordCallback as CaptureRecordAdapter
            val capture = adapter.capture
            val mEgl14Core = capture.eglCore
            var changed = false
            val enable = true
            val state = !capture.released.get()
            // The encoder pass runs only when the capture is not released, is recording and has an
            // encoder surface. makeCurrent must come first so that the viewport, draw and swap
            // below target that surface.
            if (state && capture.recording && capture.encoderSurface != null) {
                changed = true
                mEgl14Core!!.makeCurrent(capture.encoderSurface)
            }
            if (changed) {
                GLES20.glViewport(0, 0, capture.videoWidth, capture.videoHeight)
                adapter.cameraView.customPreview.updatePipeline(
                    capture.videoWidth,
                    capture.videoHeight,
                    enable
                )
                if (capture.encoderSurface != null) {
                    EGL14.eglSwapBuffers(mEgl14Core!!.display, capture.encoderSurface)
                }
            }
            if (changed) {
                // Restores the preview window surface as current, otherwise the preview draw below
                // would land in the encoder surface.
                glThread.makeCurrent(view.eglSurface)
            }
        }
        view.updatePipeline(view.previewWidth, view.previewHeight, false)
        val eglSurface = glThread.currentSurface
        if (eglSurface != null) {
            val glCore = glThread.glCore
            EGL14.eglSwapBuffers(glCore.display, eglSurface)
        }
    }
}
