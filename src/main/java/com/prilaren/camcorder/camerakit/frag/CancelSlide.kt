package com.prilaren.camcorder.camerakit.frag

import android.view.View

/**
 * The mode switch of the slide camera: back to its video mode, which the activity shows with the
 * ordinary camera fragment.
 */
class CancelSlide(private val fragment: ImportPhotoCameraFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        if (retrofit2.a_2.e.d(500L)) return
        val vm = fragment.cameraVM
        vm.selectCamera(vm.currentCamera.value, 0)
    }
}
