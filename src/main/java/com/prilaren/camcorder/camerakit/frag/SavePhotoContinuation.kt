/*
 * Suspends until a GlRenderThread task built from src resumes the continuation with a bitmap. It
 * then writes that bitmap as a quality-100 JPEG to savePath and recycles it. After 500 ms it posts
 * an ImportPhotoActionRunnable wrapping run to the main thread.
 */
package com.prilaren.camcorder.camerakit.frag

import android.graphics.Bitmap
import com.google.common.collect.AppHelpers
import com.prilaren.camcorder.gl.GlRenderThread
import com.prilaren.utils.ThreadUtil
import kotlinx.coroutines.suspendCancellableCoroutine
import util.saveTo

suspend fun ImportPhotoCameraFragment.savePhotoContinuation(src: Bitmap, run: Runnable) {
    val zoomedBitmap = suspendCancellableCoroutine<Bitmap> { continuation ->
        GlRenderThread(null).launchTask(
            ImportPhotoProcessing(
                this@savePhotoContinuation,
                src,
                continuation,
                null
            )
        )
    }
    // only jpeg
    zoomedBitmap.saveTo(savePath, Bitmap.CompressFormat.JPEG, 100)
    // Must come after saveTo, because a recycled bitmap's pixels can no longer be read.
    AppHelpers.recycleBitmap(zoomedBitmap)
    ThreadUtil.runOnMainDelayed(ImportPhotoActionRunnable(this@savePhotoContinuation, run, 3), 500)
}
