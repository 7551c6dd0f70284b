/*
 * Downloads a frame's data, refreshes its list item, and then either applies the frame or shows a
 * network error toast.
 */
package com.prilaren.camcorder.camerakit.frame.view

import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.camerakit.frame.manager.FrameManager
import com.prilaren.camcorder.fragment.BaseFragment
import com.prilaren.camcorder.model.frame.CameraFrame

suspend fun FramePanel.loadFrameDownload(frame: CameraFrame) {
    val success = FrameManager.instance.downloadFrameData(frame)
    // The download suspends, so the panel must still be added and not detached before its adapter
    // and resources are touched.
    if (isAdded && !isDetached) {
        frameAdapter.updateItem(frame)
        if (success) {
            val pendingFrame = pendingFrame
            // The frame is applied only if it is still the pending choice and the camera is not
            // busy.
            if (pendingFrame == frame && !cameraVM.isBusy.value) {
                onFrameClicked(frame)
            }
        } else {
            BaseFragment.showToast(this, getString(R.string.network_error))
        }
    }
}
