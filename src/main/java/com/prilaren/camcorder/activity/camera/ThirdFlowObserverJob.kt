/*
 * Forwards each shutter event to CameraFlowCollector tagged 2; run suspends while collecting.
 */
package com.prilaren.camcorder.activity.camera

internal class ThirdFlowObserverJob(private val activity: CameraActivity) {
    suspend fun run() {
        activity.cameraViewModel.shutterEvent.collect(CameraFlowCollector(activity, 2))
    }
}
