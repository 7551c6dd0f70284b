/*
 * Each analog camera emission triggers initVProc and then goes to the render thread, but only
 * while prepared.all() holds.
 */
package com.prilaren.camcorder.camerakit.frag

internal suspend fun CameraAnalogCollector(fragment: CameraFragment) {
    fragment.cameraVM.analogCameraFlow.collect {
        if (fragment.prepared.all()) {
            fragment.initVProc()
            fragment.glRenderThread.onAnalogCameraChange(it)
        }
    }
}
