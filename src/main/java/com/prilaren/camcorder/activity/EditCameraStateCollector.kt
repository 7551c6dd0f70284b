/*
 * Suspends while collecting the camera view model's selected camera flow into an
 * EditFlowCollector.
 */
package com.prilaren.camcorder.activity

class EditCameraStateCollector(private val activity: EditActivity) {

    suspend fun invokeSuspend() {
        activity.cameraViewModel.value.selectedCamera.collect(EditFlowCollector(activity, 3))
    }
}
