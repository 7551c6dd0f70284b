/*
 * Waits two seconds, hides the old dialog's loading indicators, and looks at the update on the
 * current pager page. If the user is not pro and either the frame or its camera is pro-only, the
 * indicators are shown again when the loaded goods list is empty.
 */
package com.prilaren.camcorder.update.frame

import com.prilaren.camcorder.camerakit.frame.manager.FrameManager
import com.prilaren.camcorder.camerakit.manager.CameraManager
import com.prilaren.camcorder.model.frame.CameraFrame
import com.prilaren.camcorder.model.update.frame.FrameUpdateInfo
import com.prilaren.camcorder.purchase.PurchaseManager
import com.prilaren.camcorder.purchase.PurchaseManager3
import kotlinx.coroutines.delay

internal class CheckProFrameLambda(
    private val dialog: FrameUpdateDialogOld,
) {

    suspend operator fun invoke() {
        delay(2000)

        dialog.hideLoadingIndicators()
        // getOrNull gives null when the pager index is out of range, so the checks below are
        // skipped.
        val frame = dialog.frameUpdates.getOrNull(dialog.binding.previewPager.currentItem) as FrameUpdateInfo?

        if (frame != null) {
            val camera = CameraManager.getCameraById(frame.camera)
            // An unknown frame id falls back to CameraFrame.noneFrame, and its pro flag is used
            // instead.
            val cameraFrame = FrameManager.findFrameById(frame.id) ?: CameraFrame.noneFrame
            if (!PurchaseManager3.INSTANCE.isProUser() && (cameraFrame.pro || camera.pro)) {
                val hasAllPro = PurchaseManager.INSTANCE.loadGoods().value.isNotEmpty()
                if (!hasAllPro) {
                    dialog.showLoadingIndicators()
                }
            }
        }
    }
}
