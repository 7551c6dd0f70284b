/*
 * Handles the slide capture button for an ImportPhotoCameraFragment. Nothing happens unless the
 * current camera is a SlideCamera. While fewer media than its maximum are collected, it logs an
 * analytics event and switches the view model to CAMERA mode. Otherwise it shows a toast built
 * from the allowed minimum and maximum counts.
 */
package com.prilaren.camcorder.camerakit.frag

import com.prilaren.camcorder.fragment.BaseFragment

import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.camerakit.vm.CameraMode
import com.prilaren.camcorder.model.camera.SlideCamera
import com.prilaren.camcorder.view.toast.ToastVM
import java.util.Locale

internal class SlideCaptureClickAction(
    private val f: ImportPhotoCameraFragment
) : (() -> Unit) {
    override fun invoke() {
        val sc = f.cameraVM.currentCamera.value as? SlideCamera ?: return
        val minVideoCnt = sc.minMediaCnt
        val maxVideoCnt = sc.maxMediaCnt
        if (f.cameraVM.mediaList.value.size < maxVideoCnt) {
            com.bumptech.glide.Analytics.logSlide("slide_拍摄")
            f.cameraVM.switchMode(CameraMode.CAMERA)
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
