package com.prilaren.camcorder.camerakit.frag

import androidx.navigation.fragment.findNavController
import com.bumptech.glide.d

class SlideExportRenderFailedNavigateAction(
    private val fragment: SlideCameraExportFragment,
) : Function0<kotlin.Unit> {
    /**
     * Leaves the export screen first, then logs the failure-close event.
     */
    override operator fun invoke() {
        fragment.findNavController().navigateUp()
        d.Z("slide_渲染_失败_叉")
    }
}
