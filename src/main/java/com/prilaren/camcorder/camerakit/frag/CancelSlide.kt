package com.prilaren.camcorder.camerakit.frag

import android.view.View

/**
 * The mode switch of the slide camera: selects the camera again in mode 0, the slideshow mode that
 * the activity shows with ImportPhotoCameraFragment (a camera without a photo mode stays there).
 */
class CancelSlide(private val fragment: ImportPhotoCameraFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        if (retrofit2.a_2.e.d(500L)) return
        val vm = fragment.cameraVM
        vm.selectCamera(vm.currentCamera.value, 0)
    }
}
