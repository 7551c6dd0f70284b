/*
 * Captures a photo as a bitmap by bridging the camera view's callback into a suspend call. It
 * processes the bitmap on a GL render thread, then saves it on the IO dispatcher. The main thread
 * loads the project from the pending save job. UI steps run on the main thread around each stage.
 */
package com.prilaren.camcorder.camerakit.frag

import android.graphics.Bitmap
import com.prilaren.camcorder.gl.GlRenderThread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

suspend fun ImageVideoCameraFragment.TakePhotoBitmapCoroutine(coroutineScope: CoroutineScope) {
    withContext(Dispatchers.Main.immediate) {
        ImageVideoDeferredInit()
    }
    val jpegData = suspendCancellableCoroutine<Bitmap?> { cancellable ->
        cameraView?.takePhotoForBitmapNew(PhotoResultConsumer(cancellable))
    }
    // A null capture resets the state on the main thread and skips processing and saving.
    if (jpegData == null) {
        withContext(Dispatchers.Main.immediate) {
            ResetAfterCapture()
        }
        return
    }
    withContext(Dispatchers.Main.immediate) {
        ImageVideoStartTask()
    }
    // Processes the captured bitmap on the GL thread; the task resumes the continuation with the result
    val resultBitmap = suspendCancellableCoroutine<Bitmap?> { cancellable ->
        GlRenderThread(null).launchTask(
            ProcessCaptureBitmapCoroutine(this, jpegData, cancellable, null)
        )
    }

    withContext(Dispatchers.Main) {
        ToggleFlowSetter()
    }
    // The save runs asynchronously; its Deferred goes to the loader rather than being awaited
    // here.
    val job = coroutineScope.async(Dispatchers.IO) {
        SaveImageProject(resultBitmap)
    }
    withContext(Dispatchers.Main) {
        ImageVideoProjectLoader(job)
    }
}
