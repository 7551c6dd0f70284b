package com.prilaren.camcorder.camerakit.frag

/**
 * Singleton callback that logs one slide render cancel event per call.
 */
object SlideRenderCancelTracker : () -> Unit {
    override fun invoke() {
        com.bumptech.glide.Analytics.logSlide("slide_渲染_取消")
    }
}
