/*
 * Re-runs ImportSelectionCountUpdater whenever either the selection list or the camera flow emits,
 * using the latest value of each; collecting suspends the caller.
 */
package com.prilaren.camcorder.camerakit.frag

import com.prilaren.camcorder.activity.ActionCollector
import kotlinx.coroutines.flow.combine

class ImportPhotoSelectionCollector(private val fragment: ImportPhotoCameraFragment) {
    suspend operator fun invoke() {
        combine(
            fragment.cameraVM.selectionFlow,
            fragment.cameraVM.cameraFlow
        ) { selection, camera ->
            ImportSelectionCountUpdater(fragment)(selection, camera)
        }.collect(ActionCollector.KIND_2)
    }
}
