/*
 * Handles the trial button by logging two trial events, one plain and one prefixed with the camera
 * label, then loading the analog camera with false.
 */
package com.prilaren.camcorder.preview

import android.view.View

internal class SampleTrialClickListener(private val fragment: BaseCameraDetailFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        com.bumptech.glide.Analytics.logSampleTrial("样图页_试用${fragment.navArgs.cameraId}_有_试用")
        com.bumptech.glide.Analytics.logSampleTrial("${fragment.cameraLabel}_样图页_试用${fragment.navArgs.cameraId}_有_试用")
        fragment.loadAnalogCamera(false)
    }
}
