/*
 * Suspending step that applies the front flashlight setting to an image/video camera fragment.
 */
package com.prilaren.camcorder.camerakit.frag

object ImageVideoDeferredInit {

    suspend fun run(fragment: ImageVideoCameraFragment) {
        fragment.applyFrontFlashlight()
    }
}
