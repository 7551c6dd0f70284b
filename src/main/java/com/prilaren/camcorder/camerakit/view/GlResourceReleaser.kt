/*
 * Tears down the preview's GL state on the render thread: it releases the EGL window surface and
 * the other GL resources, shuts down the image-processing executor and clears the field.
 */
package com.prilaren.camcorder.camerakit.view

import com.prilaren.camcorder.gl.GlRenderThread
import kotlinx.coroutines.CoroutineScope

class GlResourceReleaser(private val view: CustomPreview) : suspend (GlRenderThread, CoroutineScope) -> Unit {

    override suspend operator fun invoke(glThread: GlRenderThread, scope: CoroutineScope) {
        // 释放egl
        glThread.releaseSurface(view.eglSurface)
        // 释放其他gl资源
        view.releaseSurfaces()
        // 释放图像处理线程
        CustomPreview.executorOf(view).shutdown()
        view.executor = null
    }
}
