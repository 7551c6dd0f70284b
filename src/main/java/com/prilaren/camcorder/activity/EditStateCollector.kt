/*
 * Collects the edit view model's loading state into EditFlowCollector, using selector 1.
 */
package com.prilaren.camcorder.activity

class EditStateCollector(private val activity: EditActivity) {
    suspend fun run() {
        activity.editViewModel.loadingState.collect(EditFlowCollector(activity, 1))
    }
}
