/*
 * Opens the camera picked in the preview, passing false to openCamera.
 */
package com.prilaren.camcorder.update

import com.prilaren.camcorder.model.update.CameraInfo

class CameraSelectHandler2(private val dialog: CameraUpdateDialog) : (CameraInfo) -> Unit {
    override fun invoke(it: CameraInfo) {
        dialog.openCamera(it, false)
    }
}
