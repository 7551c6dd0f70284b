/*
 * Thumbnail selection callback that opens the chosen camera in the dialog, passing true.
 */
package com.prilaren.camcorder.update

import com.prilaren.camcorder.model.update.CameraInfo

class CameraSelectHandler(private val dialog: CameraUpdateDialog) : (CameraInfo) -> Unit {
    override fun invoke(cameraInfo: CameraInfo) {
        dialog.openCamera(cameraInfo, true)
    }
}
