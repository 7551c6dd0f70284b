package com.prilaren.camcorder.camerakit.frag

import android.graphics.Bitmap
import com.prilaren.camcorder.model.Project
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.coroutineScope

// The photo capture's steps under the names TakePhotoBitmapCoroutine calls them by.

internal suspend fun ImageVideoCameraFragment.ImageVideoDeferredInit() = ImageVideoDeferredInit.run(this)

internal suspend fun ImageVideoCameraFragment.ResetAfterCapture() = resetAfterCapture()

internal suspend fun ImageVideoCameraFragment.ImageVideoStartTask() = ImageVideoStartTask(this)

internal suspend fun ImageVideoCameraFragment.ToggleFlowSetter() = ToggleFlowSetter(this)

/** Saves the processed photo as a project; no photo gives no project. */
internal suspend fun ImageVideoCameraFragment.SaveImageProject(result: Bitmap?): Project? =
    result?.let { saveImageProject(it) }

/** Waits for the save, then hands the project (or null) to the fragment. */
internal suspend fun ImageVideoCameraFragment.ImageVideoProjectLoader(job: Deferred<Project?>) {
    val project = Ref.ObjectRef<Project>()
    project.element = job.await()
    coroutineScope { ImageVideoProjectLoader(this@ImageVideoProjectLoader, project).invoke(this) }
}

internal fun ImportPhotoFilterCoroutine(fragment: ImportPhotoCameraFragment, completion: Any?): suspend kotlinx.coroutines.CoroutineScope.() -> Unit =
    { ImportPhotoFilterCoroutine(fragment).filterPhotos() }

/** Waits until the live photo's capture is over (its result handed back). */
internal suspend fun kotlinx.coroutines.CoroutineScope.imageVideoAwaitCapture(fragment: ImageVideoCameraFragment) =
    WaitForLoadedCoroutine(fragment)(this)

internal suspend fun kotlinx.coroutines.CoroutineScope.imageVideoSetupSuspend(fragment: ImageVideoCameraFragment) =
    ImageVideoSetupSuspend(fragment)(this)

internal fun ImportPhotoProcessing(
    fragment: ImportPhotoCameraFragment,
    bitmap: android.graphics.Bitmap,
    resultBm: kotlinx.coroutines.CancellableContinuation<android.graphics.Bitmap>,
    completion: Any?,
): suspend (com.prilaren.camcorder.gl.GlRenderThread, kotlinx.coroutines.CoroutineScope) -> Unit =
    { thread, scope -> thread.ImportPhotoProcessing(fragment, bitmap, resultBm, scope) }
