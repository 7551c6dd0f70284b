/*
 * Collects cameraVM.pendingFlow into an ImportPhotoFlowCollector built with argument 2, suspending
 * while the flow runs.
 */
package com.prilaren.camcorder.camerakit.frag

import kotlinx.coroutines.CoroutineScope

class ImportPhotoCollectFlowCoroutine(
    private val fragment: ImportPhotoCameraFragment,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        fragment.cameraVM.pendingFlow.collect(ImportPhotoFlowCollector(fragment, 2))
    }
}
