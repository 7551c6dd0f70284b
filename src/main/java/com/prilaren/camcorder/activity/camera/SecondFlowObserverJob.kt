/*
 * Forwards each emitted states value to CameraFlowCollector tagged 1; run suspends while
 * collecting.
 */
package com.prilaren.camcorder.activity.camera

internal class SecondFlowObserverJob(private val activity: CameraActivity) {
    suspend fun run() {
        activity.cameraViewModel.states.collect(CameraFlowCollector(activity, 1))
    }
}
