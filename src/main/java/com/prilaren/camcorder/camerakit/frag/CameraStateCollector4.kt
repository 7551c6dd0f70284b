/*
 * Passes each selectedEffect value to CameraFragmentCollector under code 2 while collecting.
 */
package com.prilaren.camcorder.camerakit.frag

suspend fun CameraFragment.cameraStateCollector4(): Unit = cameraVM.selectedEffect.collect(
    CameraFragmentCollector(
        this,
        2
    )
)
