package com.prilaren.camcorder.camerakit.frame.view

import com.prilaren.camcorder.purchase.PurchaseManager3

suspend fun FramePanel.collectPurchaseState() {
    // Code 4 marks purchase state for the shared collector.
    PurchaseManager3.purchaseStateFlow().collect(FramePanelFlowCollector(this, 4))
}
