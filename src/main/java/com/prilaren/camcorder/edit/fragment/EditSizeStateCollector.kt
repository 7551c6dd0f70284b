/*
 * Forwards each ratio value from the edit view model to the size panel through an
 * EditSizeFlowCollector tagged 0.
 */
package com.prilaren.camcorder.edit.fragment

import kotlinx.coroutines.CoroutineScope

public final class EditSizeStateCollector(private val panel: EditSizePanel) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        panel.editVM.ratioFlow.collect(EditSizeFlowCollector(panel, 0))
    }
}
