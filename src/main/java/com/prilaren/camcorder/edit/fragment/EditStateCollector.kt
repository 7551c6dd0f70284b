package com.prilaren.camcorder.edit.fragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine

class EditStateCollector(
    private val fragment: EditStateFragment
) {
    /**
     * Emits a Triple only after all three flows have emitted once, then again whenever any of them
     * changes.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        combine(
            fragment.editViewModel.editStateFlow,
            fragment.editViewModel.previewStateFlow,
            fragment.editViewModel.exportStateFlow,
            ::Triple
        ).collect(EditStateFlowCollector(fragment, 0))
    }
}
