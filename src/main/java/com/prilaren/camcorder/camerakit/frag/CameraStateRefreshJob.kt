/*
 * Ignores its arguments and returns whatever fragment.isVideoAllowed() reports; the display scale
 * read here does not affect the result.
 */
package com.prilaren.camcorder.camerakit.frag

import com.prilaren.camcorder.model.camera.AnalogCamera

class CameraStateRefreshJob(private val fragment: CameraFragment) {
    suspend operator fun invoke(
        switchCamera: Boolean,
        camera: AnalogCamera?,
        newLutId: Int
    ): Boolean {
        val displayScale = CameraFragment.displayScale
        return fragment.isVideoAllowed()
    }
}
