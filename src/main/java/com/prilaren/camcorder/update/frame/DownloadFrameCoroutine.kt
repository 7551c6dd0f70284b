package com.prilaren.camcorder.update.frame

import com.prilaren.camcorder.model.update.frame.FrameUpdateInfo

/**
 * The frame update dialog's download of a new frame and its camera, launched for the frame the
 * user chose before buying: when both are ready the frame is applied and the dialog closes.
 */
class DownloadFrameCoroutine(
    private val dialog: FrameUpdateDialog,
    private val info: FrameUpdateInfo,
) {
    suspend operator fun invoke() {
        ApplyFrameUpdateLambda(dialog, info)()
    }
}
