package com.prilaren.camcorder.camerakit.frame.view

suspend fun FramePanel.collectSelectedFrame() {
    // Code 2 marks the selected frame for the shared collector.
    cameraVM.selectedFrame.collect(FramePanelFlowCollector(this, 2))
}
