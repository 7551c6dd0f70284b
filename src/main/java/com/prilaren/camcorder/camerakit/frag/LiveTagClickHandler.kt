/*
 * Handles live-tag taps: skips repeats within 500 ms, then reselects the current camera with
 * defaultMode in video mode and mode 0 otherwise.
 */
package com.prilaren.camcorder.camerakit.frag

import android.view.View
import com.prilaren.camcorder.data.AppDataPrefs as dataPrefs
import com.prilaren.camcorder.model.camera.AnalogCamera

class LiveTagClickHandler(private val fragment: CommonCameraFragment) : (View) -> Unit {
    override fun invoke(v: View) {
        if (retrofit2.ClickGuard.INSTANCE.isFastClick(500L)) {
            return
        }

        if (fragment.isVideoMode()) {
            // Only the first video-mode tap stores the flag and hides the tag.
            if (!dataPrefs.getBoolean2("has_click_live_tag", false)) {
                dataPrefs.putBoolean("has_click_live_tag", true)
                fragment.liveTag.visibility = View.GONE
            }

            // The cast throws ClassCastException unless the current camera is an AnalogCamera.
            fragment.cameraVM.selectCamera(
                fragment.cameraVM.currentCamera.value as AnalogCamera,
                fragment.cameraVM.defaultMode,
            )
        } else {
            fragment.cameraVM.selectCamera(
                fragment.cameraVM.currentCamera.value as AnalogCamera,
                0,
            )
        }
    }
}
