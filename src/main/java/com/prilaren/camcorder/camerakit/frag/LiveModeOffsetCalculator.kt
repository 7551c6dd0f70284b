/*
 * Positions the live-mode overlay, choosing a larger vertical margin when the live option is
 * shown. It reads the fragment's mode and current camera on every call, so the result follows
 * state at call time. Without a ViewGroup parent it returns the unrotated margins and leaves
 * rotation unset. Rotations 90 and 270 swap the roles of the two margins and use current view and
 * parent sizes.
 */
package com.prilaren.camcorder.camerakit.frag

import android.view.View
import android.view.ViewGroup
import com.prilaren.utils.AppUtils
import com.prilaren.camcorder.helper.ui.OverlayLayoutParams

class LiveModeOffsetCalculator(
    private val fragment: CommonCameraFragment
) : (View, Int) -> OverlayLayoutParams {

    override fun invoke(view: View, rotation: Int): OverlayLayoutParams {
        val hOffset = -AppUtils.toRoundedInt(14).toFloat()
        // The 15 margin is used when any one of three holds: video mode, live photo unsupported,
        // or the current camera lacks live-mode support. Only when none holds does it become 48.
        val vOffset = AppUtils.toRoundedInt(
            if (fragment.isVideoMode() || com.bumptech.glide.MediaHelpers.isLivePhotoUnsupported() ||
                !fragment.cameraVM.camera.value.supportLiveMode
            ) 15 else 48
        ).toFloat()

        val viewWidth = view.width
        val viewHeight = view.height
        val parent = view.parent as? ViewGroup ?: return OverlayLayoutParams().apply {
            this.offsetX = hOffset
            this.offsetY = vOffset
        }

        val parentWidth = parent.width
        val parentHeight = parent.height

        return OverlayLayoutParams().apply {
            // Stored modulo 360, while the when tests the raw value, so only exactly 90 and 270
            // get the rotated placement.
            this.rotation = rotation.toFloat() % 360f
            when (rotation) {
                90 -> {
                    // The rotated box is h-by-w, so half-size terms shift the corner; for a 100x40
                    // view, 50 - 20 = 30 before subtracting vOffset.
                    offsetX = viewWidth / 2f - vOffset - viewHeight / 2f
                    offsetY = parentHeight - viewHeight / 2f - viewWidth / 2f + hOffset
                }
                270 -> {
                    offsetX = -(parentWidth - vOffset - viewHeight / 2f - viewWidth / 2f)
                    offsetY = -hOffset + viewWidth / 2f - viewHeight / 2f
                }
                else -> {
                    offsetX = hOffset
                    offsetY = vOffset
                }
            }
        }
    }
}
