/*
 * Releases the renderer's EGL surface on the render thread, then clears both the eglSurface and
 * surface references.
 */
package com.prilaren.camcorder.edit.controller

import com.prilaren.camcorder.gl.GlRenderThread
import kotlinx.coroutines.CoroutineScope

class SurfaceDetachLambda(private val renderer: PreviewRenderer) : suspend (GlRenderThread, CoroutineScope) -> Unit {
    override suspend fun invoke(renderThread: GlRenderThread, scope: CoroutineScope) {
        renderThread.releaseSurface(renderer.eglSurface)
        renderer.eglSurface = null
        renderer.surface = null
    }
}
