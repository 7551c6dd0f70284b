/*
 * Logs the slide render-cancel analytics event whenever invoked, through logCancel, which can also
 * be called directly.
 */
package com.prilaren.camcorder.camerakit.frag

object SlideRenderCancelLogger : () -> Unit {
    override fun invoke() {
        logCancel()
    }
    fun logCancel() {
        com.bumptech.glide.Analytics.logSlide("slide_渲染_取消_否")
    }
}
