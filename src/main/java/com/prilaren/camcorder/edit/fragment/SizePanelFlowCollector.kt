package com.prilaren.camcorder.edit.fragment

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

internal suspend fun EditSizePanel.collectSizeFlows() {
    val progressUpdater = EditSizeProgressUpdater(this)
    // Re-runs the updater when either end of the kept range changes, once both have emitted.
    combine(
        flow = this@collectSizeFlows.editVM.trimStartFlow,
        flow2 = this@collectSizeFlows.editVM.positionFlow,
        transform = { start, end -> progressUpdater(start, end) }
    ).collect()
}
