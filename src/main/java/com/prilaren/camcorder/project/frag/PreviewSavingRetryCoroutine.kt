/*
 * Retries loading the project's result bitmap for PreviewSavingDialog and reports through the
 * preview view model's flows. A bitmap goes to the preview events paired with its project, and the
 * dialog is dismissed. Null or any other exception emits the retry-failed tip.
 */
package com.prilaren.camcorder.project.frag

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope

suspend fun PreviewSavingDialog.retryPreviewSaving() {
    // An exception is printed and the failure-tip event is emitted; cancellation is passed on.
    try {
        coroutineScope {
            val resultBitmap =
                ProjectHandler.getProjectResultBitmap(project, project.size) // 再次尝试加载
            if (resultBitmap != null) {
                // tryEmit does not suspend; a bitmap it could not deliver is recycled.
                if (!previewViewModel._projectBitmapPreviewEvents.tryEmit(resultBitmap to project))
                    resultBitmap.recycleIfAlive()
                previewViewModel._dismissRetryDialogEvents.emit(selfOf)
            } else {
                previewViewModel._retryFailedTipsEvents.emit(selfOf)
            }
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        e.printStackTrace()
        previewViewModel._retryFailedTipsEvents.emit(selfOf)
    }
}
