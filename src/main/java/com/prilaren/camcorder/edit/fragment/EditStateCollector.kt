package com.prilaren.camcorder.edit.fragment

import kotlinx.coroutines.CoroutineScope

class EditStateCollector(
    private val fragment: EditStateFragment
) : suspend (CoroutineScope) -> Unit {
    /**
     * Suspends while playbackFlow is collected; cancelling the calling coroutine ends it.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.editViewModel.playbackFlow.collect(EditStateFlowCollector(fragment, 0))
    }
}
