/*
 * Opens the capture screen only when the current preview page is a video. It hides the capture
 * guide, refreshes the adapter item at zoomState with payload 104, and sets the capture smoothing
 * factor. It then casts the list entry at the player's current index to PreviewItem and navigates
 * with its path, its duration and the current playback time.
 */
package com.prilaren.camcorder.project.frag

import android.view.View
import androidx.navigation.fragment.findNavController
import com.prilaren.camcorder.exoplayer.PreviewItem
import com.prilaren.camcorder.util.ktx.navigateToDirections

class PreviewToCaptureClickListener(private val fragment: ProjectPreviewFragment) :
    (View) -> Unit {

    override fun invoke(v: View) {
        if (!fragment.isCurrentVideo)
            return
        com.bumptech.glide.Analytics.logPreview("预览页_截取帧")
        fragment.hideCaptureGuide()
        val binding = fragment.binding
        fragment.previewAdapter.notifyItemChanged(fragment.previewViewModel.zoomState.value, 104)
        fragment.captureViewModel.smoothFactor = 0.15f
        val item = fragment.previewViewModel.filterStateFlow.value[binding.playerView.currentItem]
                as PreviewItem
        fragment.findNavController().navigateToDirections(
            ProjectPreviewFragmentDirections.actionProjectPreviewFragmentToProjectCaptureFragment(
                item.localPath, item.durationMs, binding.playerView.getCurrentTime()))
    }
}
