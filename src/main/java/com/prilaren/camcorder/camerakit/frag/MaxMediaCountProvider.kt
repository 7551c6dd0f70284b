/*
 * Reports the maximum media count for the fragment's current camera, or 0 when that camera is not
 * a SlideCamera.
 */
package com.prilaren.camcorder.camerakit.frag

import com.prilaren.camcorder.model.camera.SlideCamera

class MaxMediaCountProvider(private val fragment: ImportPhotoCameraFragment) : () -> Int {
    override fun invoke(): Int {
        val currentCamera = fragment.cameraVM.camera.value as? SlideCamera ?: return 0
        return currentCamera.maxMediaCnt
    }
}
