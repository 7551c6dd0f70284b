/*
 * Collects the activity view model's skin id flow into a collector.
 */
package com.prilaren.camcorder.activity.camera

suspend fun CameraFlowCollector2(activity: CameraActivity) {
    activity.cameraViewModel.skinIdFlow.collect(CameraFlowCollector(activity, 5))
}
