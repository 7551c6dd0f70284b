package com.prilaren.camcorder.edit.fragment

class EditStateFlowCollectorB(private val editStateFragment: EditStateFragment) {
    suspend operator fun invoke() {
        // Suspends until the edit flow ends or the calling coroutine is cancelled.
        editStateFragment.editViewModel.editFlow.collect(EditStateEmitter(editStateFragment, 4))
    }
}
