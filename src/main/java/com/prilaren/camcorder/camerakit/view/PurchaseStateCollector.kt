/*
 * Refreshes the adapter's purchase display on every purchase state emission, without re-sorting
 * the cameras.
 */
package com.prilaren.camcorder.camerakit.view

import com.prilaren.camcorder.purchase.PurchaseManager3

class PurchaseStateCollector(private val panel: CameraPanel) {

    suspend operator fun invoke() {
        // The emitted value is ignored, and the refresh is skipped while the panel is not added.
        PurchaseManager3.INSTANCE.stateFlow.collect { newPurchased ->
            if (panel.isAdded) {
                // 只调用UI相关的刷新，不重新排列相机
                panel.cameraAdapter.refreshPurchaseStatus()
            }
        }
    }
}
