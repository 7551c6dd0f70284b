package com.prilaren.camcorder.edit.fragment

import kotlinx.coroutines.CoroutineScope

class EditStateCompletionCollector(
    private val fragment: EditStateFragment
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Suspends while undoRedoState is collected; cancelling the calling coroutine ends it.
        fragment.undoRedoViewModel.undoRedoState.collect(EditStateFlowCollector(fragment, 2))
    }
}
