package com.prilaren.camcorder.update.frame

import com.prilaren.camcorder.model.update.frame.FrameUpdateInfo

/**
 * The old frame update dialog's download of a new frame and its camera: when both are ready the
 * frame is applied and the dialog closes.
 */
class DownloadFrameOldCoroutine(
    private val dialog: FrameUpdateDialogOld,
    private val info: FrameUpdateInfo,
) {
    suspend operator fun invoke() {
        ApplyFrameUpdateOldLambda(dialog, info)()
    }
}
