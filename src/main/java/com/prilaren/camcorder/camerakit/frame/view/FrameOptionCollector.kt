/*
 * Collects the view model's frame options into the shared panel collector with code 0.
 */
package com.prilaren.camcorder.camerakit.frame.view

suspend fun FramePanel.collectFrameOptions() {
    cameraVM.frameOptions.collect(FramePanelFlowCollector(this, 0))
}
