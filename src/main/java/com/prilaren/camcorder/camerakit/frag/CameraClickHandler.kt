/*
 * Handles a tap on the camera entry. With camera permission it logs a slide event and switches the
 * view model to camera mode; without it, it shows a permission dialog.
 */
package com.prilaren.camcorder.camerakit.frag

import android.view.View
import com.bumptech.glide.Analytics
import com.prilaren.camcorder.camerakit.vm.CameraMode
import com.prilaren.camcorder.dialog.NoPermissionDialog
import permission.PermissionChecks
import permission.PermissionType

fun ImportPhotoCameraFragment.cameraClickHandler(it: View) {
    if (PermissionChecks.hasCameraAccess()) {
        Analytics.logSlide("slide_拍摄")
        cameraVM.switchMode(CameraMode.CAMERA)
    } else NoPermissionDialog(requireContext(), PermissionType.CAMERA).show()
}
