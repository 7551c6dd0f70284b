/*
 * Collects the purchase manager's state flow into the shared panel collector with code 4.
 */
package com.prilaren.camcorder.camerakit.frame.view

import com.prilaren.camcorder.purchase.PurchaseManager3

suspend fun FramePanel.collectPurchaseState() {
    PurchaseManager3.INSTANCE.stateFlow.collect(FramePanelFlowCollector(this, 4))
}
