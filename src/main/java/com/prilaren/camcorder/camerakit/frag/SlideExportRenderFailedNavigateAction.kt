/*
 * When invoked, navigates the export fragment up one destination and then logs a slide analytics
 * event with a fixed label.
 */
package com.prilaren.camcorder.camerakit.frag

import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Analytics

class SlideExportRenderFailedNavigateAction(
    private val fragment: SlideCameraExportFragment,
) : Function0<kotlin.Unit> {
    override operator fun invoke() {
        fragment.findNavController().navigateUp()
        Analytics.logSlide("slide_渲染_失败_叉")
    }
}
