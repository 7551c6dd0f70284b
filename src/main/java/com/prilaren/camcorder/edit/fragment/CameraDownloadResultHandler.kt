/*
 * Runs when a camera download finishes: it refreshes that camera's entry in the panel's adapter,
 * then either applies the camera or shows a network-error toast.
 */
package com.prilaren.camcorder.edit.fragment

import android.app.Activity
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.fragment.BaseFragment
import com.prilaren.camcorder.model.camera.AnalogCamera
import kotlinx.coroutines.CoroutineScope

public final class CameraDownloadResultHandler(
    private val panel: EditCameraPanel,
    private val camera: AnalogCamera,
    private val downloadSuccess: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The cast assumes the panel's context is an Activity; anything else throws here.
        val activity = panel.context as Activity
        // Skip UI updates once the host activity is going away
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        panel.cameraAdapter.notifyCameraChanged(camera, 1)
        if (downloadSuccess) {
            // The selection can change while the download runs, so a finished camera is applied
            // only if it is still the selected one.
            if (panel.selectedCamera == camera) {
                EditCameraPanel.applyCameraToAll(panel, camera)
            }
        } else {
            BaseFragment.showToast(panel, panel.getString(R.string.network_error))
        }
    }
}
