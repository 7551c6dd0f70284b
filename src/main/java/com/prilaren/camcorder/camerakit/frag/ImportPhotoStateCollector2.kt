/*
 * Suspend block that collects isCapturingFlow into an ImportPhotoFlowCollector built with 5,
 * suspending until that collection ends or is cancelled.
 */
package com.prilaren.camcorder.camerakit.frag

import kotlinx.coroutines.CoroutineScope

class ImportPhotoStateCollector2(
    private val fragment: ImportPhotoCameraFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.cameraVM.isCapturingFlow.collect(ImportPhotoFlowCollector(fragment, 5))
    }
}
