/*
 * Feeds the view model's skinAvailability flow into a PanelListCollector for the panel, using mode
 * 2.
 */
package com.prilaren.camcorder.camerakit.view

class CameraPanelFlowCollector(
    private val panel: CameraPanel
) {
    suspend fun collect() {
        panel.viewModel.skinAvailability.collect(
            PanelListCollector(panel, 2)
        )
    }
}
