/*
 * Collects the shared PurchaseManager3 state flow into a CameraFragmentCollector, with argument 6.
 */
package com.prilaren.camcorder.camerakit.frag

import com.prilaren.camcorder.purchase.PurchaseManager3

suspend fun CameraFragment.PurchaseStateCollector2() {
    PurchaseManager3.INSTANCE.stateFlow.collect(CameraFragmentCollector(this, 6))
}
