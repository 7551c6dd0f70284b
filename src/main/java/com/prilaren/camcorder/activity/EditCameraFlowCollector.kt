/*
 * Collects the camera view model's grid visibility into EditFlowCollector, using selector 0.
 */
package com.prilaren.camcorder.activity

class EditCameraFlowCollector(private val activity: EditActivity) {
    suspend fun run() {
        activity.cameraViewModel.value.gridVisible.collect(EditFlowCollector(activity, 0))
    }
}
