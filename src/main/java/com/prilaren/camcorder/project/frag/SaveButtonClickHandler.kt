/*
 * Handles the preview save button: logs analytics events tagged with the current flash, frame and
 * effect states, then opens the saving dialog for the current preview, asking for storage
 * permission first when needed.
 */
package com.prilaren.camcorder.project.frag

import android.view.View
import androidx.navigation.fragment.findNavController
import com.prilaren.camcorder.util.ktx.navigateToDirections
import permission.PermissionType

class SaveButtonClickHandler(
    private val fragment: ProjectPreviewFragment,
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        // These are snapshot reads of each state flow at click time, embedded into the event names
        // below.
        val camera = fragment.previewViewModel.flashStateFlow.value
        val border = fragment.previewViewModel.frameStateFlow.value
        val effect = fragment.previewViewModel.effectStateFlow.value
        com.bumptech.glide.Analytics.logPreview("预览页_保存")
        com.bumptech.glide.Analytics.logPreview("预览页_保存$camera")
        com.bumptech.glide.Analytics.logFrame("预览页_保存_边框$border")
        com.bumptech.glide.Analytics.logEffect("预览页_保存_效果$effect")
        // With storage access the dialog opens at once; otherwise it opens only if permission is
        // granted, and denial does nothing. The preview id is read when navigating, so after a
        // permission prompt it is the id current at grant time.
        if (permission.PermissionChecks.hasStorageAccess())
            fragment.findNavController().navigateToDirections(
                ProjectPreviewFragmentDirections.ActionProjectPreviewFragmentToPreviewSavingDialog(
                    longArrayOf(ProjectPreviewFragment.getCurrentPreviewId(fragment))
                )
            )
        else fragment.requestPermission(PermissionType.READ_AND_WRITE_STORAGE) { granted ->
            if (granted) fragment.findNavController().navigateToDirections(
                ProjectPreviewFragmentDirections.ActionProjectPreviewFragmentToPreviewSavingDialog(
                    longArrayOf(ProjectPreviewFragment.getCurrentPreviewId(fragment))
                )
            )
        }
    }
}
