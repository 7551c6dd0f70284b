/*
 * Runs one half of the ratio-change animation, chosen by mode. With a nonzero mode it acts only
 * when the animation starts: it locks the capture and ratio buttons, shows the ratio cover, drops
 * the camera view and sets the frame's new ratio. With mode 0 it acts only when the animation
 * ends, restoring the border and temperature views and rebuilding the camera view.
 */
package com.prilaren.camcorder.camerakit.frag

import android.animation.Animator
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.prilaren.camcorder.model.camera.CameraRatioItem

/**
 * Animator.AnimatorListener for the ratio change animation in ImportPhotoCameraFragment.
 * With [mode] 0 it restores the camera view when the animation ends; otherwise it applies
 * the new ratio when the animation starts.
 */
internal class RatioAnimationListener(
    private val fragment: ImportPhotoCameraFragment,
    private val ratioItem: CameraRatioItem,
    private val mode: Int
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
        if (mode == 0) return
        fragment.btnPicture.setEnabled(false)
        fragment.binding.btnRatio.setEnabled(false)
        fragment.binding.ivRatioCover.setVisibility(View.VISIBLE)
        fragment.binding.frameBorder.setVisibility(View.INVISIBLE)
        fragment.binding.ivTemperature.setVisibility(View.INVISIBLE)
        // The camera view is released before the frame's dimension ratio changes. A ratio of w 4
        // and h 3 becomes the string "4 : 3".
        fragment.releaseCameraView()
        val layoutParams = fragment.binding.cameraFrame.getLayoutParams() as ConstraintLayout.LayoutParams
        layoutParams.dimensionRatio = "${ratioItem.w} : ${ratioItem.h}"
        // The post defers the follow-up UI task (code 11) until after this callback returns.
        fragment.binding.cameraFrame.post(ImportPhotoCameraUiTask(fragment, 11))
    }

    override fun onAnimationEnd(animation: Animator) {
        if (mode != 0) return
        fragment.binding.frameBorder.setVisibility(View.VISIBLE)
        fragment.binding.ivTemperature.setVisibility(View.VISIBLE)
        // The camera view is created before it is refreshed.
        fragment.createCameraView()
        fragment.refreshCameraView()
    }

    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
