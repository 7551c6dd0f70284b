package com.prilaren.camcorder.update.frame

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class StartPendingDownloadCoroutine(private val dialog: FrameUpdateDialog) {
    operator fun invoke() {
        // No-op without updateInfo; the download is cancelled when the lifecycle ends.
        val info = dialog.updateInfo ?: return
        dialog.lifecycleScope.launch(block = DownloadFrameCoroutine(dialog, info))
    }
}
