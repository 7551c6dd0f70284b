/*
 * When prepared.all() holds and the render thread is initialized, each frame emission sets the
 * surface view's aspect from the current aspect ratio; the emitted frame itself is never read.
 */
package com.prilaren.camcorder.camerakit.frag

internal suspend fun CameraFrameCollector(fragment: CameraFragment) {
    fragment.cameraVM.frameFlow.collect {
        if (fragment.prepared.all()) {
            if (fragment.glRenderThread.initialized) {
                fragment.binding.surfaceView.aspect = fragment.cameraVM.aspectRatio.value.ratio
            }
        }
    }
}
