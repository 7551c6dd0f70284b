package com.prilaren.camcorder.camerakit.frag

import com.bumptech.glide.d

class SlideExportRenderFailedRetryAction(
    private val fragment: SlideCameraExportFragment,
) : Function0<kotlin.Unit> {
    /**
     * Restarts the export first, then logs the retry event.
     */
    override operator fun invoke() {
        fragment.startExport()
        d.Z("slide_渲染_失败_重试")
    }
}
