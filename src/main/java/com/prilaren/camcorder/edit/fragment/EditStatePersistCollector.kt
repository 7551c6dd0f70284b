package com.prilaren.camcorder.edit.fragment

import kotlinx.coroutines.CoroutineScope

class EditStatePersistCollector(
    private val fragment: EditStateFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends while the play time is collected; cancelling the calling coroutine ends it.
        fragment.editViewModel.durationFlow.collect(EditStateFlowCollector(fragment, 1))
    }
}
