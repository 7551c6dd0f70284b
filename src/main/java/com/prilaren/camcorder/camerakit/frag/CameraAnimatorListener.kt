/*
 * Updates camera-screen UI around animations, choosing its behaviour from type and casting owner
 * and payload to match. Type 1 acts at animation start: it disables the capture and ratio buttons,
 * hides overlays, releases the camera view and applies the chosen aspect ratio to the preview.
 * Type 0 acts at animation end: it restores overlays from view model state, recreates the camera
 * view and picks the ratio-specific frame background. Any other type runs the payload callback at
 * end unless the owning NewAlbumActivity is closed. Cancel and repeat events are ignored.
 */
package com.prilaren.camcorder.camerakit.frag

import android.animation.Animator
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.MediaHelpers
import com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps
import com.prilaren.camcorder.activity.NewAlbumActivity
import com.prilaren.camcorder.model.camera.AnalogCamera
import com.prilaren.camcorder.model.camera.CameraRatioItem
import com.prilaren.camcorder.model.frame.CameraFrame
import com.prilaren.camcorder.model.specialeffect.SpecialEffect
import com.prilaren.camcorder.purchase.PurchaseManager3
import com.prilaren.utils.ScreenUtils
import app.device.DeviceCompat

/**
 * Owner and payload are cast without checks for each type, so a mismatched pair throws
 * ClassCastException when the listener fires.
 */
class CameraAnimatorListener(
    private val type: Int,
    private val owner: Any,
    private val payload: Any,
) :
    Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {
        when (type) {
            0 -> {

            }

            1 -> {
                val cameraFragment = owner as CommonCameraFragment
                val cameraRatioItem = payload as CameraRatioItem
                cameraFragment.apply {
                    btnPicture.isEnabled = false
                    btnCamera.isEnabled = false
                    binding.btnRatio.isEnabled = false
                    binding.ivRatioCover.visibility = View.VISIBLE
                    binding.llRecordCountingSet.visibility = View.INVISIBLE
                    binding.ivCam.visibility = View.INVISIBLE
                    binding.ivFrameOn.visibility = View.INVISIBLE
                    binding.ivSpecialEffectOn.visibility = View.INVISIBLE
                    binding.ivModeLivePhoto.visibility = View.INVISIBLE
                    binding.clModePortrait.visibility = View.INVISIBLE
                    binding.clPortraitExperience.visibility = View.INVISIBLE
                    binding.frameBorderIn.visibility = View.INVISIBLE
                    binding.frameBorderOut.visibility = View.INVISIBLE
                    binding.clCameraCover.visibility = View.INVISIBLE
                    binding.ivTemperature.visibility = View.INVISIBLE
                    // The camera view is released before the preview layout changes; the type 0
                    // end handler recreates it.
                    releaseCameraView()
                    binding.previewContainer.run {
                        (layoutParams as ConstraintLayout.LayoutParams).let {
                            // The ratio string keeps spaces around the colon, so a 9 by 16 item
                            // yields "9 : 16", the exact text every comparison here matches.
                            it.dimensionRatio =
                                "${cameraRatioItem.w} : ${cameraRatioItem.h}"
                            val widthRatio = ScreenUtils.getWidthRatio();
                            // Reads back the ratio just set: base 7 for "9 : 16", otherwise 42,
                            // passed with the screen width ratio to GlDrawSteps.scaledSize; a 3 by
                            // 4 item gives "3 : 4" and takes 42.
                            it.bottomMargin =
                                GlDrawSteps.scaledSize(
                                    if (it.dimensionRatio == "9 : 16") 7 else 42,
                                    widthRatio
                                )
                        }
                        // Posted to the preview's queue, so CameraPanelRunnable runs later rather
                        // than inside this callback.
                        post(CameraPanelRunnable(cameraFragment, 22))
                    }
                    // Both frame backgrounds are hidden for 9:16, or when only the 9:16 one is showing
                    if ("${cameraRatioItem.w} : ${cameraRatioItem.h}" == "9 : 16" ||
                        (binding.bgFrame.visibility == View.INVISIBLE &&
                                binding.bgFrame916.visibility == View.VISIBLE)
                    ) {
                        binding.bgFrame.visibility = View.INVISIBLE
                        binding.bgFrame916.visibility = View.INVISIBLE
                    }
                    // The divider line is hidden only for 9 : 16.
                    binding.bgLine.visibility = if (cameraRatioItem.let { "${it.w} : ${it.h}" } == "9 : 16") View.INVISIBLE else View.VISIBLE
                }
            }

            else -> {

            }
        }
    }

    override fun onAnimationEnd(animator: Animator) {
        when (type) {
            0 -> {
                val cameraFragment = owner as CommonCameraFragment
                val cameraRatioItem = payload as CameraRatioItem
                cameraFragment.apply {
                    binding.llRecordCountingSet.visibility = View.VISIBLE
                    // The camera overlay image comes from the selected ratio item.
                    binding.ivCam.setImageResource(cameraRatioItem.bgCamResId)
                    binding.ivCam.visibility = View.VISIBLE
                    // Frame and effect badges show only when something other than the none option
                    // is selected; frames compare by id, effects by equality.
                    binding.ivFrameOn.visibility =
                        if (cameraVM.selectedFrame.value.id == CameraFrame.noneFrame.id)
                            View.INVISIBLE
                        else View.VISIBLE
                    binding.ivSpecialEffectOn.visibility =
                        if (cameraVM.selectedEffect.value == SpecialEffect.noneSpecialEffect)
                            View.INVISIBLE
                        else View.VISIBLE
                    // The live photo badge needs photo mode, device support and camera support
                    // together; the cast throws if the current camera is not an AnalogCamera.
                    binding.ivModeLivePhoto.visibility =
                        if (!isVideoMode() && !MediaHelpers.isLivePhotoUnsupported() &&
                            (cameraVM.currentCamera.value as AnalogCamera).supportLiveMode
                        ) {
                            View.VISIBLE
                        } else {
                            View.INVISIBLE
                        }
                    binding.clModePortrait.visibility = if (DeviceCompat.isSupported) View.VISIBLE else View.INVISIBLE
                    // The portrait experience prompt shows only when portrait is on for a non-pro
                    // user.
                    binding.clPortraitExperience.visibility =
                        if (cameraVM.portraitOpenedFlow.value && !PurchaseManager3.INSTANCE.isProUser()) View.VISIBLE else View.INVISIBLE
                    binding.frameBorderIn.visibility = View.VISIBLE
                    binding.frameBorderOut.visibility = View.VISIBLE
                    binding.clCameraCover.visibility = View.VISIBLE
                    binding.ivTemperature.visibility = View.VISIBLE
                    // Recreates the view released by the type 1 start handler, then refreshes it.
                    createCameraView()
                    refreshCameraView()
                    binding.cameraPanel.post(CameraPanelRunnable(this,25))
                    // The two backgrounds are complementary: 9 : 16 shows bgFrame916, any other
                    // ratio shows bgFrame.
                    binding.bgFrame.visibility =
                        if ("${cameraRatioItem.let { "${it.w} : ${it.h}" }}" == "9 : 16")
                            View.INVISIBLE
                        else View.VISIBLE
                    binding.bgFrame916.visibility =
                        if ("${cameraRatioItem.let { "${it.w} : ${it.h}" }}" == "9 : 16")
                            View.VISIBLE
                        else View.INVISIBLE

                }
            }

            1 -> {

            }

            else -> {
                // Reached by every type other than 0 and 1; the callback is skipped once the
                // activity reports it is closed.
                if (!(owner as NewAlbumActivity).isClosed()) {
                    (payload as () -> Unit).invoke()
                }
            }
        }
    }

    override fun onAnimationCancel(animator: Animator) {

    }

    override fun onAnimationRepeat(animator: Animator) {

    }
}
