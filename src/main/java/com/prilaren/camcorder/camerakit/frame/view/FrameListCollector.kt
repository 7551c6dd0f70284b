/*
 * Collects the view model's frame list into the shared panel collector with code 1.
 */
package com.prilaren.camcorder.camerakit.frame.view

suspend fun FramePanel.collectFrameList() {
    cameraVM.frameList.collect(FramePanelFlowCollector(this, 1))
}
