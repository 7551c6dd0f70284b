/*
 * Keeps the project switcher in step with the progress index and item list.
 */
package com.prilaren.camcorder.edit.fragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

class EditStateCombinedFlowCollector(private val editStateFragment: EditStateFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Starts only once both flows have emitted, then reruns on each emission of either; the
        // bare collect() just drives it.
        combine(
            editStateFragment.editViewModel.progressFlow,
            editStateFragment.editViewModel.itemsState
        ) { index, list ->
            EditStateSwitchUpdater(editStateFragment)(index, list)
        }.collect()
    }
}
