package com.airbnb.lottie

import android.animation.ValueAnimator
import com.prilaren.camcorder.camerakit.frag.CommonCameraFragment
import com.prilaren.camcorder.camerakit.frag.ImageVideoCameraFragment
import com.prilaren.camcorder.camerakit.frag.ImportPhotoCameraFragment
import com.prilaren.camcorder.setting.RedeemSuccessDialog

/**
 * The app's animator update listeners; [kind] picks which view the animated value drives.
 * 2: the zoom of the camera screen follows the wheel (1x to 10x); 3: the white capture flash over
 * the preview fades out; 4: the slide camera's import page fades during a page switch; 13: the
 * unticked agreement of the redeem dialog shakes.
 */
class ViewAnimatorListener(private val target: Any, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            2 -> {
                val fragment = target as CommonCameraFragment
                val zoom = animation.animatedValue as Float
                fragment.previewScale = zoom
                fragment.setCurZoom((zoom - 1f) / 9f)
                fragment.updateZoomText(zoom)
            }
            3 -> {
                val fragment = target as ImageVideoCameraFragment
                if (!fragment.isActivityGone()) {
                    fragment.ivMask.alpha = 1f - animation.animatedFraction
                }
            }
            4 -> {
                val fragment = target as ImportPhotoCameraFragment
                if (!fragment.isActivityGone()) {
                    val fraction = animation.animatedFraction
                    fragment.binding.clImportContent.alpha = if (fragment.isMenuMode) fraction else 1f - fraction
                }
            }
            13 -> {
                val dialog = target as RedeemSuccessDialog
                dialog.binding.tvAgreement.translationX = animation.animatedValue as Float
                dialog.binding.ivAgreeCheckbox.translationX = animation.animatedValue as Float
            }
        }
    }
}
