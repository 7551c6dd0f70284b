/*
 * Handles a click on the panel by opening the frame panel animation and logging an analytics
 * sample tagged with the current camera's id.
 */
package com.prilaren.camcorder.camerakit.view

import android.view.View
import com.prilaren.camcorder.model.camera.AnalogCamera

class CameraPanelClickHandler(
    private val panel: CameraPanel
) : (View) -> Unit {
    override fun invoke(it: View) {
        panel.apply {
            animateFramePanel()
            com.bumptech.glide.Analytics.logSample("相机_${(viewModel.currentCamera.value as AnalogCamera).id}_tab1")
        }
    }
}
