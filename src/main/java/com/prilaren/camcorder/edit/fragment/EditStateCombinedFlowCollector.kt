package com.prilaren.camcorder.edit.fragment

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

class EditStateCombinedFlowCollector(private val editStateFragment: EditStateFragment) {
    suspend operator fun invoke() {
        // Nothing updates until both flows have emitted once. After that, a change in either flow
        // redraws the switcher with the latest pair.
        combine(
            editStateFragment.editViewModel.currentIndexFlow,
            editStateFragment.editViewModel.projectListFlow
        ) { index: Int, list: List<String> ->
            EditStateSwitchUpdater(editStateFragment)(index, list)
        }.collect()
    }
}
