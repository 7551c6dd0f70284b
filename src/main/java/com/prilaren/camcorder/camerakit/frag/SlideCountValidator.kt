/*
 * When clicked, checks that the number of imported items fits the current slide camera's allowed
 * range. If it does not, a hint toast shows the limits; otherwise a fixed tag is logged and the
 * app navigates to the slide export screen. Nothing happens when the current camera is not a
 * SlideCamera.
 */
package com.prilaren.camcorder.camerakit.frag

import com.prilaren.camcorder.fragment.BaseFragment

import android.view.View
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.model.camera.SlideCamera
import com.prilaren.camcorder.util.ktx.navigateToDirections
import java.util.Locale

internal class SlideCountValidator(private val f: ImportPhotoCameraFragment) : Function1<View, Unit> {

    override fun invoke(view: View) {
        val imported = f.cameraVM.cameraOrderFlow.value
        val importCount = imported.size
        val camera = f.cameraVM.currentCamera.value
        if (camera is SlideCamera) {
            val min = camera.minMediaCnt
            val max = camera.maxMediaCnt
            // The range includes both ends: with min 3 and max 10, counts 3 to 10 proceed and 2 or
            // 11 show the hint. If min exceeds max the range is empty and every count shows the
            // hint.
            if (importCount !in min..max) {
                // Locale.US keeps the number formatting the same on every device locale.
                BaseFragment.showToast(f, 
                    String.format(
                        Locale.US,
                        f.requireContext().getString(R.string.slide_import_valid_cnt_hint),
                        camera.minMediaCnt,
                        camera.maxMediaCnt
                    )
                )
            } else {
                com.bumptech.glide.Analytics.logSlide("slide_渲染")
                f.findNavController().navigateToDirections(
                    ActionOnlyNavDirections(
                        R.id.action_emptyFragment_to_slideCameraExportFragment
                    )
                )
            }
        }
    }
}
