/*
 * Suspend block that collects the record state flow into an ImportPhotoFlowCollector built with 4,
 * suspending while that collection runs.
 */
package com.prilaren.camcorder.camerakit.frag

import kotlinx.coroutines.CoroutineScope

class ImportPhotoFlowCollector3(
    private val fragment: ImportPhotoCameraFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.recordStateVM.recordState.collect(ImportPhotoFlowCollector(fragment, 4))
    }
}
