package com.prilaren.camcorder.camerakit.frag

import android.view.View

/**
 * The mode switch of the slide camera: leaves the slideshow (mode 0, ImportPhotoCameraFragment) for
 * photo mode 1, which the activity shows with the ordinary camera fragment (CameraModeResolver puts a
 * camera without a photo mode back in mode 0).
 */
class CancelSlide(private val fragment: ImportPhotoCameraFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        if (retrofit2.ClickGuard.INSTANCE.isFastClick(500L)) return
        val vm = fragment.cameraVM
        vm.selectCamera(vm.currentCamera.value, 1)
    }
}
