package com.prilaren.camcorder.project.frag

import kotlinx.coroutines.coroutineScope

suspend fun PreviewSavingDialog.retryPreviewSaving() {
    // An exception skips both the dismiss and the failure-tip events. It is only printed.
    try {
        coroutineScope {
            val resultBitmap =
                ProjectHandler.getProjectResultBitmap(project, project.size) // 再次尝试加载
            // A null bitmap means loading failed again, so the failure tip is emitted instead of
            // dismissing.
            if (resultBitmap != null) {
                previewViewModel._projectBitmapPreviewEvents.tryEmit(resultBitmap to project)
                resultBitmap.recycleIfAlive()
                previewViewModel._dismissRetryDialogEvents.emit(selfOf)
            } else {
                previewViewModel._retryFailedTipsEvents.emit(selfOf)
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
