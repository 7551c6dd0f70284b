/*
 * Forwards each state emitted by PurchaseManager3's stateFlow to CameraStateCollector3 under code
 * 2 while collecting.
 */
package com.prilaren.camcorder.camerakit.frag

import com.prilaren.camcorder.purchase.PurchaseManager3

suspend fun CommonCameraFragment.purchaseStateCollector(): Unit =
    PurchaseManager3.INSTANCE.stateFlow.collect(CameraStateCollector3(this, 2))
