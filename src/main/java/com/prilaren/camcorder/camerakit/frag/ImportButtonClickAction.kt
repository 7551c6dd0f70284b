/*
 * Handles a view click for an ImportPhotoCameraFragment. Clicks are ignored while the camera is
 * locked. In import mode, the click empties the media selection and switches to IMPORT; otherwise,
 * for a slide camera, it shows a toast with the allowed media count range.
 */
package com.prilaren.camcorder.camerakit.frag

import android.view.View
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.camerakit.vm.CameraMode
import com.prilaren.camcorder.model.camera.SlideCamera
import com.prilaren.camcorder.view.toast.ToastVM
import java.util.Locale

class ImportButtonClickAction(private val fragment: ImportPhotoCameraFragment)
    : Function1<View, Unit> {
    override fun invoke(rv: View) {
        if (fragment.cameraVM.isLocked.value as Boolean) return
        if (fragment.cameraVM.isImportMode) {
            // The selection is cleared before setMode, so IMPORT starts with no media chosen.
            fragment.cameraVM.selectedMedia.clear()
            fragment.cameraVM.setMode(CameraMode.IMPORT)
        } else {
            val cameraState = fragment.cameraVM.cameraState.value
            // Any camera state other than SlideCamera makes the click do nothing.
            if (cameraState is SlideCamera) {
                val toastViewModel: ToastVM = fragment.toastViewModel
                // The format string gets the minimum count and then the maximum count; Locale.US
                // keeps the digits ASCII.
                toastViewModel.showMessage(
                    String.format(
                        Locale.US,
                        fragment.requireContext().getString(R.string.slide_import_valid_cnt_hint),
                        cameraState.minMediaCnt,
                        cameraState.maxMediaCnt
                    )
                )
            }
        }
    }
}
