package com.prilaren.camcorder.edit.fragment

import kotlinx.coroutines.CoroutineScope

class EditStateCompletionCollector(
    private val fragment: EditStateFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends while the undo stack is collected; cancelling the calling coroutine ends it.
        fragment.undoRedoViewModel.undoStack.collect(EditStateFlowCollector(fragment, 2))
    }
}
