package com.prilaren.camcorder.camerakit.frag

/**
 * Invokes [SlideCameraExportFragment.navigateToPreview] for the given fragment.
 */
internal class SlideExportRunner(private val fragment: SlideCameraExportFragment) : () -> Unit {
    override fun invoke() {
        // Runs on whichever thread invokes this. No thread switch is added.
        SlideCameraExportFragment.navigateToPreview(fragment)
    }
}
