/*
 * Toggles the colour-temperature panel on click, skipping clicks that ClickGuard flags within a
 * 500 ms window. An analytics event is logged only when the panel is being opened.
 */
package com.prilaren.camcorder.camerakit.frag

import android.view.View

class TemperatureToggleClick(private val fragment: CameraFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        if (retrofit2.ClickGuard.INSTANCE.isFastClick(500L)) return
        if (!fragment.cameraVM.isColorTempOpen.value) {
            // The event goes to the slide log for import-photo fragments and to the home log for
            // any other fragment.
            if (fragment is ImportPhotoCameraFragment) {
                com.bumptech.glide.Analytics.logSlide("slide_拍摄_色温")
            } else {
                com.bumptech.glide.Analytics.logHome("首页_色温")
            }
        }
        fragment.cameraVM.setColorTempOpen(!fragment.cameraVM.isColorTempOpen.value)
    }
}
