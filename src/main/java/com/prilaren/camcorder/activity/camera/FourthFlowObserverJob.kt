/*
 * Forwards each emitted modes value to CameraFlowCollector tagged 3; run suspends while
 * collecting.
 */
package com.prilaren.camcorder.activity.camera

internal class FourthFlowObserverJob(private val activity: CameraActivity) {
    suspend fun run() {
        activity.cameraViewModel.modes.collect(CameraFlowCollector(activity, 3))
    }
}
