package com.prilaren.camcorder.edit.fragment

import com.prilaren.camcorder.activity.ActionCollector
import kotlinx.coroutines.flow.combine

internal suspend fun EditSizePanel.collectSizeFlows() {
    val progressUpdater = EditSizeProgressUpdater(this)
    // Re-runs the updater when either flow emits, once both have emitted a value.
    combine(
        flow = this@collectSizeFlows.editVM.editSizeTypeFlow,
        flow2 = this@collectSizeFlows.editVM.editPreviewSizeFlow,
        transform = progressUpdater
    ).collect(ActionCollector.flowCollector)
}
