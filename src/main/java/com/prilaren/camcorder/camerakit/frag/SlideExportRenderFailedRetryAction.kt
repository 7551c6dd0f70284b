/*
 * When invoked, restarts the export through startExport and then logs a slide analytics event.
 */
package com.prilaren.camcorder.camerakit.frag

import com.bumptech.glide.Analytics

class SlideExportRenderFailedRetryAction(
    private val fragment: SlideCameraExportFragment,
) : Function0<kotlin.Unit> {
    override operator fun invoke() {
        fragment.startExport()
        Analytics.logSlide("slide_渲染_失败_重试")
    }
}
