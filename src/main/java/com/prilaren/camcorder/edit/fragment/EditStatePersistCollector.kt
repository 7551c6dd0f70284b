package com.prilaren.camcorder.edit.fragment

import kotlinx.coroutines.CoroutineScope

class EditStatePersistCollector(
    private val fragment: EditStateFragment
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Suspends while isPlaying is collected; cancelling the calling coroutine ends it.
        fragment.editViewModel.isPlaying.collect(EditStateFlowCollector(fragment, 1))
    }
}
