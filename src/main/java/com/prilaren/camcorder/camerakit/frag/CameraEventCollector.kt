/*
 * Passes each temperatureProgress value to CameraFragmentCollector under code 4 while collecting.
 */
package com.prilaren.camcorder.camerakit.frag

suspend fun CameraFragment.cameraEventCollector(): Unit =
    cameraVM.temperatureProgress.collect(CameraFragmentCollector(this, 4))
