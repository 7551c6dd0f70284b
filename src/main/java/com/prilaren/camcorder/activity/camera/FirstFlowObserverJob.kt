/*
 * Forwards each current-camera value to CameraFlowCollector tagged 0; run suspends while
 * collecting.
 */
package com.prilaren.camcorder.activity.camera

internal class FirstFlowObserverJob(private val activity: CameraActivity) {
    suspend fun run() {
        activity.cameraViewModel.currentCamera.collect(CameraFlowCollector(activity, 0))
    }
}
