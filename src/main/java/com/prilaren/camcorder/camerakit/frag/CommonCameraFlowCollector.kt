/*
 * Forwards each portraitOpenedFlow value to CameraStateCollector3 under code 1 while collecting.
 */
package com.prilaren.camcorder.camerakit.frag

suspend fun CommonCameraFragment.commonCameraFlowCollector(): Unit =
    cameraVM.portraitOpenedFlow.collect(CameraStateCollector3(this, 1))
