/*
 * Opens the camera detail screen from the preview, passing on the camera id and both cause
 * arguments from the preview's own arguments.
 */
package com.prilaren.camcorder.preview

import androidx.navigation.fragment.findNavController
import com.prilaren.camcorder.util.ktx.NavControllerUtils
import androidx.lifecycle.withResumed

class CameraDetailNavigator(private val fragment: CameraPreviewFragment) {

    suspend fun navigate() {
        // Suspends until the view lifecycle is at least RESUMED, and only then navigates.
        fragment.viewLifecycleOwner.lifecycle.withResumed {}
        val cameraId = fragment.args.cameraId
        val directions = CameraPreviewFragmentDirections
            .actionCameraPreviewFragment2ToCameraDetailFragment(cameraId)
            .setPCause(fragment.args.pCause)
            .setPCauseCategory(fragment.args.pCauseCategory)
        NavControllerUtils.navigateToDirections(fragment.findNavController(), directions)
    }
}
