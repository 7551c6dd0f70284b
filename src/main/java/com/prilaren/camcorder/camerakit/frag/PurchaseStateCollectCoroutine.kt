/*
 * Collects PurchaseManager3's stateFlow into an ImportPhotoFlowCollector built with the fragment
 * and argument 3, suspending while the flow runs.
 */
package com.prilaren.camcorder.camerakit.frag

import com.prilaren.camcorder.purchase.PurchaseManager3
import kotlinx.coroutines.CoroutineScope

class PurchaseStateCollectCoroutine(
    private val fragment: ImportPhotoCameraFragment,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        PurchaseManager3.INSTANCE.stateFlow.collect(ImportPhotoFlowCollector(fragment, 3))
    }
}
