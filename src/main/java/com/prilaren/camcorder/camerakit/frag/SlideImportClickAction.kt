/*
 * Handles the slide import button for an ImportPhotoCameraFragment, with the same SlideCamera and
 * media-count guard as the capture button. Below the maximum it logs an analytics event and calls
 * stopVideoRecording on the fragment. At or above the maximum it shows the count hint toast.
 */
package com.prilaren.camcorder.camerakit.frag

import com.prilaren.camcorder.fragment.BaseFragment

import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.model.camera.SlideCamera
import com.prilaren.camcorder.view.toast.ToastVM
import java.util.Locale

internal class SlideImportClickAction(
    private val f: ImportPhotoCameraFragment
) : (() -> Unit) {
    override fun invoke() {
        val sc = f.cameraVM.currentCamera.value as? SlideCamera ?: return
        val minVideoCnt = sc.minMediaCnt
        val maxVideoCnt = sc.maxMediaCnt
        if (f.cameraVM.mediaList.value.size < maxVideoCnt) {
            com.bumptech.glide.Analytics.logSlide("slide_导入")
            f.stopVideoRecording()
        } else {
            val hintMessage = String.format(
                Locale.US,
                f.requireContext().getString(R.string.slide_import_valid_cnt_hint),
                minVideoCnt, maxVideoCnt
            )
            BaseFragment.showToast(f, hintMessage)
        }
    }
}
