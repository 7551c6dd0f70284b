/*
 * Looks up the FramePanel fragment hosted in the panel's framePanelContainer each time it is
 * invoked.
 */
package com.prilaren.camcorder.camerakit.view

import com.prilaren.camcorder.camerakit.frame.view.FramePanel

class FramePanelProvider(
    private val panel: CameraPanel
) : () -> FramePanel {
    override fun invoke(): FramePanel =
        panel.binding.framePanelContainer.getFragment()
}
