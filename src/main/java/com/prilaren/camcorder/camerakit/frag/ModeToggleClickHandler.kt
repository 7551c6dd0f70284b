package com.prilaren.camcorder.camerakit.frag

import android.view.View
import com.prilaren.camcorder.model.camera.AnalogCamera

class ModeToggleClickHandler(private val fragment: CommonCameraFragment) : (View) -> Unit {
    override fun invoke(v: View) {
        if (retrofit2.ClickGuard.INSTANCE.isFastClick(500L)) {
            // 快速点击，进行拦截
            return
        }

        // Live on (mode 2) turns it off (mode 1), otherwise it turns live on; the current camera
        // must be an AnalogCamera or the cast throws.
        if (fragment.cameraVM.portraitState.value == 2) {
            fragment.cameraVM.selectCamera(
                fragment.cameraVM.currentCamera.value as AnalogCamera,
                1,
            )
        } else {
            fragment.cameraVM.selectCamera(
                fragment.cameraVM.currentCamera.value as AnalogCamera,
                2,
            )
        }
    }
}
