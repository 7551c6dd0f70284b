package com.prilaren.camcorder.gl

import android.opengl.EGLContext
import android.opengl.EGLSurface
import android.opengl.GLES20
import android.os.Handler
import android.os.HandlerThread
import app.gl.core.GlCore
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A thread that owns one EGL context. Tasks run on it one after another with the context current;
 * a task makes its own surface current when it draws to one.
 */
class GlRenderThread(private val sharedContext: EGLContext?) {

    private val thread = HandlerThread("GlRenderThread").apply { start() }

    @JvmField
    val handler = Handler(thread.looper)

    @JvmField
    val dispatcher: CoroutineDispatcher = handler.asCoroutineDispatcher("GlRenderThread")

    private val scope = CoroutineScope(SupervisorJob() + dispatcher)

    private var core: GlCore? = null

    /** Surface made current by the last makeCurrent call; the offscreen one until then. */
    var currentSurface: EGLSurface? = null
        private set

    private var offscreenSurface: EGLSurface? = null

    /** Created on the render thread by the first task. */
    val glCore: GlCore
        get() = core ?: GlCore(sharedContext).also {
            core = it
            val surface = it.createOffscreenSurface(1, 1)
            offscreenSurface = surface
            it.makeCurrent(surface)
            currentSurface = surface
        }

    fun makeCurrent(surface: EGLSurface?) {
        val target = surface ?: offscreenSurface ?: return
        glCore.makeCurrent(target)
        currentSurface = target
    }

    fun releaseSurface(surface: EGLSurface?) {
        if (surface == null) return
        if (currentSurface == surface) {
            makeCurrent(offscreenSurface)
        }
        glCore.releaseSurface(surface)
    }

    /** Starts [task] on this thread; tasks launched one after another run in that order. */
    fun launchTask(task: suspend (GlRenderThread, CoroutineScope) -> Unit): Job = scope.launch {
        glCore
        task(this@GlRenderThread, this)
    }

    /** Runs [task] on this thread and returns its result. */
    suspend fun <T> runTask(task: suspend (GlRenderThread, CoroutineScope) -> T): T = withContext(dispatcher) {
        glCore
        task(this@GlRenderThread, this)
    }

    /**
     * Ends this thread: once the tasks queued so far have run, the GL commands are finished, the
     * context is released and the thread stops. One-off renders call it at the end of their task.
     */
    fun flushFrame() {
        scope.launch {
            if (core != null) GLES20.glFinish()
            core?.let {
                offscreenSurface?.let { s -> it.releaseSurface(s) }
                it.release()
            }
            core = null
            offscreenSurface = null
            currentSurface = null
            thread.quitSafely()
        }
    }
}
