/*
 * Forwards each duration value from the edit view model to the size panel through an
 * EditSizeFlowCollector tagged 1.
 */
package com.prilaren.camcorder.edit.fragment

import kotlinx.coroutines.CoroutineScope

public final class EditSizeDurationCollector(private val panel: EditSizePanel) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        panel.editVM.durationFlow.collect(EditSizeFlowCollector(panel, 1))
    }
}
