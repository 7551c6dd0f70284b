/*
 * Applies a finished camera download to the panel: it refreshes the camera's list item, and on
 * success consumes the camera if it is still selected; on failure it shows a network-error toast.
 */
package com.prilaren.camcorder.camerakit.view

import android.app.Activity
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.data.PopDataPrefs
import com.prilaren.camcorder.fragment.BaseFragment
import com.prilaren.camcorder.model.camera.AnalogCamera

class CameraDownloadCompletionTask(
    private val panel: CameraPanel,
    private val camera: AnalogCamera,
    private val downloadSuccess: Boolean,
    private val fromUser: Boolean
) {
    fun run() = panel.apply {
        val activity = context as Activity
        // Skips all UI work once the activity is finishing or destroyed, since the panel's views
        // may be gone.
        if (activity.isFinishing || activity.isDestroyed) return@apply
        cameraAdapter.notifyAnalogCameraItemChanged(camera, 1)
        if (downloadSuccess) {
            // Only a camera that is still selected is removed and marked used. If the user
            // switched cameras meanwhile, nothing else changes.
            if (analogCamera == camera) {
                viewModel.removeCamera(camera.id)
                PopDataPrefs.INSTANCE.markCameraUsed(camera.id)
            }
        } else {
            BaseFragment.showToast(this, getString(R.string.network_error))
        }
    }
}
