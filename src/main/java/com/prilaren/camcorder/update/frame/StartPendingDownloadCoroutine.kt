package com.prilaren.camcorder.update.frame

import kotlinx.coroutines.CoroutineScope

/**
 * Back from a successful purchase in the old dialog: the selected frame is downloaded and applied.
 */
class StartPendingDownloadCoroutine(private val dialog: FrameUpdateDialogOld) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // No-op without a selected frame.
        val info = dialog.selectedInfo ?: return
        DownloadFrameOldCoroutine(dialog, info)()
    }
}
