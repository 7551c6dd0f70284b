package com.prilaren.camcorder.update.frame

import kotlinx.coroutines.CoroutineScope

/**
 * Back from a successful purchase: the frame of the current page is downloaded and applied. Runs
 * in the dialog's view scope and is cancelled with it.
 */
class LaunchPendingFrameUpdateCoroutine(private val dialog: FrameUpdateDialog) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // No-op without updateInfo.
        val info = dialog.updateInfo ?: return
        DownloadFrameCoroutine(dialog, info)()
    }
}
