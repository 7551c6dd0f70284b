package com.prilaren.camcorder.preview

import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.camerakit.manager.CameraSortManager
import com.prilaren.camcorder.model.camera.AnalogCamera
import app.download.DownloadStatus

class UnlockCameraDownloadCoroutine(
    private val camera: AnalogCamera,
    private val fragment: BaseRecordToUnlockFragment
) {

    suspend fun run() {
        var success = true
        // downloadState is refreshed before the branch reads it.
        CameraSortManager.updateDownloadState(camera)
        when (camera.downloadState) {
            DownloadStatus.ING -> {
                // download already in progress
                return
            }
            DownloadStatus.FAIL -> {
                // It is set to ING before suspending, so a second run returns early and does not
                // start another download.
                camera.downloadState = DownloadStatus.ING
                fragment.setLoadingVisible(true)
                success = CameraSortManager.downloadCamera(camera)
            }
            DownloadStatus.SUCCESS -> {
                success = true
            }
        }
        // Reached only for FAIL and SUCCESS.
        fragment.cameraRequested = false
        fragment.setLoadingVisible(false)
        if (success) {
            fragment.onCameraUnlocked(camera)
        } else {
            fragment.showToast(fragment.requireContext().getString(R.string.network_error))
        }
    }
}
