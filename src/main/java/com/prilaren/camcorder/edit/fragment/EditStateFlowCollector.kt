package com.prilaren.camcorder.edit.fragment

class EditStateFlowCollector(private val editStateFragment: EditStateFragment) {
    suspend operator fun invoke() {
        // Suspends until the undo/redo flow ends or the calling coroutine is cancelled.
        editStateFragment.undoRedoViewModel.undoRedoState.collect(EditStateEmitter(editStateFragment, 3))
    }
}
