package com.prilaren.camcorder.camerakit.frame.view

suspend fun FramePanel.collectSelectedFrame() {
    // Code 2 marks the selected effect for the shared collector.
    cameraVM.selectedEffect.collect(FramePanelFlowCollector(this, 2))
}
