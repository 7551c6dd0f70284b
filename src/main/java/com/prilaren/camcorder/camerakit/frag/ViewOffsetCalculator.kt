/*
 * Computes overlay offsets for a view from its own size, its parent's size and the rotation,
 * keeping fixed dp margins from the edges. Without a ViewGroup parent, it returns the unrotated
 * offsets.
 */
package com.prilaren.camcorder.camerakit.frag

import android.view.View
import android.view.ViewGroup
import com.prilaren.camcorder.helper.dp
import com.prilaren.camcorder.helper.ui.OverlayLayoutParams
import com.prilaren.camcorder.model.frame.CameraFrame

class ViewOffsetCalculator(private val fragment: CommonCameraFragment): (View, Int) -> OverlayLayoutParams {

    override fun invoke(view: View, rotation: Int): OverlayLayoutParams {
        val tagLiveMargin = -12.dp.toFloat()
        // The bottom gap is 14.75 dp with noneFrame and 50.75 dp with any other frame; both
        // margins are used as negative values.
        val bottomOffsetDp = when(fragment.cameraVM.frameFlow.value) { CameraFrame.noneFrame -> 14.75; else -> 50.75 }
        val bottomToMarginBottom = -bottomOffsetDp.dp.toFloat()

        val vWidth = view.width
        val vHeight = view.height
        val pWidth: Int
        val pHeight: Int
        val parent = view.parent
        if (parent is ViewGroup) {
            pWidth = parent.width
            pHeight = parent.height
        } else {
            return OverlayLayoutParams().apply {
                x = tagLiveMargin
                y = bottomToMarginBottom
            }
        }
        return OverlayLayoutParams().apply {
            // The stored rotation is taken modulo 360, but the when below matches only exact 90
            // and 270, so every other value falls to the unrotated case.
            this.rotation = rotation.toFloat() % 360

            when (rotation) {
                90 -> {
                    // Example with tagLiveMargin at -36 px, bottomToMarginBottom at -44 px, a
                    // 200x100 view and a 1080-wide parent: x = -(1080 - 94 - 100) = -886 and y =
                    // -(36 + 100 - 50) = -86.
                    x = -(pWidth - (-bottomToMarginBottom + vHeight / 2f) - vWidth / 2f)
                    y = -(-tagLiveMargin + vWidth / 2f - vHeight / 2f)
                }

                270 -> {
                    x = -(-bottomToMarginBottom + vHeight / 2f - vWidth / 2f)
                    y = -(pHeight - (- tagLiveMargin + vWidth / 2f) - vHeight / 2f)
                }

                else -> {
                    x = tagLiveMargin
                    y = bottomToMarginBottom
                }
            }
        }
    }
}
