/*
 * Moves rendering to a new window: the old EGL surface is released, a new one is created from the
 * holder's Surface, stored and made current, and only then is the render job restarted.
 */
package com.prilaren.camcorder.edit.controller

import android.view.SurfaceHolder
import com.prilaren.camcorder.gl.GlRenderThread
import kotlinx.coroutines.CoroutineScope

class SurfaceAttachLambda(private val renderer: PreviewRenderer, private val holder: SurfaceHolder) : suspend (GlRenderThread, CoroutineScope) -> Unit {
    override suspend fun invoke(renderThread: GlRenderThread, scope: CoroutineScope) {
        renderThread.releaseSurface(renderer.eglSurface)
        val window = holder.surface
        val surface = renderThread.glCore.createWindowSurface(window)
        renderer.eglSurface = surface
        renderThread.makeCurrent(renderer.eglSurface)
        renderer.restartRenderJob()
    }
}
