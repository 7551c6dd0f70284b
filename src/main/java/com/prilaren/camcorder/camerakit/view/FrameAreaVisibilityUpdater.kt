/*
 * Decides whether the panel's frame area is shown, based on the current camera and the available
 * frames and effects.
 */
package com.prilaren.camcorder.camerakit.view

import androidx.core.view.isVisible
import com.prilaren.camcorder.model.camera.CommonCamera
import com.prilaren.camcorder.model.frame.CameraFrame
import com.prilaren.camcorder.model.specialeffect.SpecialEffect

class FrameAreaVisibilityUpdater(
    private val panel: CameraPanel
) {
    suspend fun update(
        frameList: List<CameraFrame>,
        effectList: List<SpecialEffect>
    ) {
        // Shown only for a CommonCamera that has a real choice. For example, 1 frame and 2 effects
        // shows the area; 1 and 1 hides it.
        val visible = panel.viewModel.currentCamera.value is CommonCamera
                && (frameList.size > 1 || effectList.size > 1)
        panel.binding.clFrameArea.isVisible = visible
    }
}
