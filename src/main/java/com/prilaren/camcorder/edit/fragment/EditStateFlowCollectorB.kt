package com.prilaren.camcorder.edit.fragment

import kotlinx.coroutines.CoroutineScope

class EditStateFlowCollectorB(private val editStateFragment: EditStateFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends until the metadata flow ends or the calling coroutine is cancelled.
        editStateFragment.editViewModel.mediaMetadataFlow.collect(EditStateFlowCollector(editStateFragment, 4))
    }
}
