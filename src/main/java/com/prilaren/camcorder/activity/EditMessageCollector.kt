/*
 * Feeds every emission of the edit view model's activePanelState into an EditFlowCollector built
 * with 2; invoke suspends while collection runs.
 */
package com.prilaren.camcorder.activity

import kotlinx.coroutines.CoroutineScope

class EditMessageCollector(private val activity: EditActivity) {

    suspend operator fun invoke(scope: CoroutineScope) {
        activity.editViewModel.activePanelState.collect(EditFlowCollector(activity, 2))
    }
}
