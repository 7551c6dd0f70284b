/*
 * Handles a share tap on the preview. It first logs share analytics events tagged with the current
 * title, frame and effect values. It then shares the item shown in the player through AppRater, as
 * a video or an image depending on isVideo. Any exception from the list lookup or from sharing is
 * caught, and the tap ends without sharing.
 */
package com.prilaren.camcorder.project.frag

import android.view.View
import com.bumptech.glide.Analytics
import share.AppRater

class ShareClickHandler(
    private val fragment: ProjectPreviewFragment
) : (View) -> Unit {
    override fun invoke(it: View) {
        val currentProjectTitle = fragment.previewViewModel.flashStateFlow.value
        val frameName = fragment.previewViewModel.frameStateFlow.value
        val effectName = fragment.previewViewModel.effectStateFlow.value
        Analytics.logPreview("预览页_分享")
        Analytics.logPreview("预览页_分享$currentProjectTitle")
        Analytics.logFrame("预览页_分享_边框$frameName")
        Analytics.logEffect("预览页_分享_效果$effectName")

        try {
            val currentList = fragment.previewViewModel.filterStateFlow.value
            // currentItem indexes the filtered list, so the player pages and filterStateFlow must
            // hold the same items in the same order; an out-of-range index throws and is caught
            // below.
            val previewItem = currentList[fragment.binding.playerView.currentItem]
            val isVideo = previewItem.isVideo()
            val localPath = previewItem.localPath
            try {
                if (isVideo) {
                    AppRater(fragment.requireActivity()).shareVideo(localPath)
                } else {
                    AppRater(fragment.requireActivity()).shareImage(localPath)
                }
            } catch (e: Exception) {
            }
        } catch (e: Exception) {
        }
    }
}
