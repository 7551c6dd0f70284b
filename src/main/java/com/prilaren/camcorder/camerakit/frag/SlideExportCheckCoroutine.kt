package com.prilaren.camcorder.camerakit.frag

/**
 * Runs the fragment's follow-up step once the export has finished.
 */
class SlideExportCheckCoroutine(private val fragment: SlideCameraExportFragment) {
    suspend operator fun invoke() {
        // Navigates only once the export has finished; otherwise returns without waiting.
        if (fragment.exportFinished) {
            SlideCameraExportFragment.navigateToPreview(fragment)
        }
    }
}
