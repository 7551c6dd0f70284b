package com.prilaren.camcorder.update.frame

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * Returns at once; the update runs in the dialog's lifecycle scope and is cancelled with it.
 */
internal suspend fun launchPendingFrameUpdateCoroutine(old: FrameUpdateDialogOld) {
    val info = old.selectedInfo ?: return
    old.lifecycleScope.launch {
        old.applySelectedFrameUpdate(info)
    }
}
