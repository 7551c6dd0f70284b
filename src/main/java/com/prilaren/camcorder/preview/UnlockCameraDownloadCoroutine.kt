/*
 * Decides from a camera's refreshed download state whether to wait, download or unlock. On success
 * it hands the camera to onCameraUnlocked, and on failure it shows a network-error toast.
 */
package com.prilaren.camcorder.preview

import com.prilaren.camcorder.setting.BaseDialogFragment
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.camerakit.manager.CameraManager
import com.prilaren.camcorder.model.camera.AnalogCamera
import app.download.DownloadStatus

class UnlockCameraDownloadCoroutine(
    private val camera: AnalogCamera,
    private val fragment: BaseRecordToUnlockFragment
) {

    suspend fun run() {
        var success = true
        // Refreshes downloadState before branching, so the decision uses the current state.
        CameraManager.updateDownloadState(camera)
        // Any state other than the three listed leaves success true, so the camera unlocks without
        // a download.
        when (camera.downloadState) {
            DownloadStatus.ING -> {
                // download already in progress
                return
            }
            DownloadStatus.FAIL -> {
                // Marking ING before downloading makes a concurrent run take the early-return
                // branch.
                camera.downloadState = DownloadStatus.ING
                fragment.setLoadingVisible(true)
                success = CameraManager.downloadCamera(camera)
            }
            DownloadStatus.SUCCESS -> {
                success = true
            }
            else -> {}
        }
        // Every path that gets here clears the request flag and hides loading, whether or not the
        // download succeeded.
        fragment.cameraRequested = false
        fragment.setLoadingVisible(false)
        if (success) {
            fragment.onCameraUnlocked(camera)
        } else {
            BaseDialogFragment.showToast(fragment, fragment.requireContext().getString(R.string.network_error))
        }
    }
}
