/*
 * Collects the view model's effect list into the shared panel collector with code 3.
 */
package com.prilaren.camcorder.camerakit.frame.view

suspend fun FramePanel.collectEffectList() {
    cameraVM.effectList.collect(FramePanelFlowCollector(this, 3))
}
