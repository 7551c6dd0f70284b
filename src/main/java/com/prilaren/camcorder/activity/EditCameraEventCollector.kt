/*
 * Suspends while collecting the camera view model's selected frame flow into an EditFlowCollector.
 */
package com.prilaren.camcorder.activity

class EditCameraEventCollector(private val activity: EditActivity) {

    suspend fun invokeSuspend() {
        activity.cameraViewModel.value.selectedFrame.collect(EditFlowCollector(activity, 4))
    }
}
